/**
 * Holds a mode, a length, a count and its own copy of an int array; setValues copies the first
 * length values, and enable ignores its argument.
 */
public class IntArrayHolder {
	public int mode;
	public int length;
	public int count;
	public boolean active;
	public int[] values = null;

	public IntArrayHolder() {
		mode = 19;
	}

	public final void setValues(int mode, int[] values, int length, int count) {
		this.mode = mode;
		this.values = new int[length];
		this.length = length;
		this.count = count;
		for(int i = 0; i < length; ++i) {
			this.values[i] = values[i];
		}
	}

	public void enable(int number) {
		this.active = true;
	}

	public void disable() {
		this.active = false;
	}
}
