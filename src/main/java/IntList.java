/**
 * Growable int list: setSize raises capacity in steps of at least growStep before setting size,
 * poll removes from the front by shifting, and load replaces the contents from a DataReader.
 */
public final class IntList {
	public int size;
	public int growStep;
	public int[] data = null;

	public IntList() {
		this.growStep = 32;
	}

	public static IntList of(Object o) {
		return (IntList)o;
	}

	public final int get(int index) {
		return this.data[index];
	}

	public final void set(int value, int index) {
		this.data[index] = value;
	}

	public final void setSize(int newSize) {
		this.ensureCapacity(newSize);
		this.size = newSize;
	}

	private void ensureCapacity(int needed) {
		int current = this.capacity();
		if(current >= needed) {
			return;
		}
		// With capacity 32, growStep 32 and needed 40, the shortfall of 8 is below growStep, so 64
		// slots are allocated; only the first size values are copied over.
		if(needed - current < this.growStep) {
			needed = current + this.growStep;
		}
		int[] newData = new int[needed];
		for(int i = 0; i < this.size; ++i) {
			newData[i] = this.data[i];
		}
		this.data = newData;
	}

	public final int capacity() {
		if(this.data == null) {
			return 0;
		}
		return this.data.length;
	}

	private void readFrom(DataReader input) {
		this.size = input.readInt();
		this.data = input.readInts(this.size);
	}

	/**
	 * A capacity of 0 leaves data null until setSize grows it.
	 */
	public IntList(int capacity, int growStep) {
		this.growStep = growStep;
		if(capacity != 0) {
			this.data = new int[capacity];
		}
	}

	// Takes the first value out; an empty list gives 0.
	public final int poll() {
		if(this.size == 0) {
			return 0;
		}
		int value = this.data[0];
		--this.size;
		for(int i = 0; i < this.size; ++i) {
			this.data[i] = this.data[i + 1];
		}
		return value;
	}

	public final void load(DataReader input) {
		this.readFrom(input);
	}
}
