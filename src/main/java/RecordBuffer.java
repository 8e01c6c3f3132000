/**
 * In-memory buffer for one stored record whose first 4 bytes hold a CRC-32 of the rest. Mode 0
 * loads the stored record and marks it valid only if that checksum matches; modes 1 and 2 start an
 * empty buffer of contentSize plus the header. Reads and writes share one position; close, in a
 * writing mode, stores the checksum at offset 0 and writes the first size bytes back as the
 * record.
 */
public final class RecordBuffer
	extends StreamBase {
	public int position;
	public int size;
	public byte[] buffer;
	public TextBuffer recordName;
	public byte mode;
	public boolean valid;
	public boolean closed;
	public int storedSize;
	public int capacity;
	public byte[] intBuf = new byte[4];

	/**
	 * Replaces any buffer init allocated with the stored bytes and puts the position just past the
	 * header.
	 */
	private int loadRecord() {
		this.buffer = RecordStoreUtil.read(this.recordName);
		if(this.buffer == null) {
			return -1;
		}
		this.capacity = this.buffer.length;
		this.storedSize = this.capacity;
		this.size = this.capacity;
		this.position = this.headerSize();
		return this.size;
	}

	/**
	 * -1 means not yet known; a stored size of 0 or less leaves it at -1.
	 */
	private int fetchStoredSize() {
		if(this.storedSize < 0) {
			int size = RecordStoreUtil.size(this.recordName);
			if(size > 0) {
				this.storedSize = size;
			}
		}
		return this.storedSize;
	}

	private static int defaultHeaderSize() {
		return 4;
	}

	private int headerSize() {
		return defaultHeaderSize();
	}

	public RecordBuffer(TextBuffer name, byte mode, int contentSize) {
		this(name, mode, contentSize, true);
	}

	/**
	 * Big-endian, the same order readInt uses.
	 */
	public final void writeInt(int value) {
		this.intBuf[0] = (byte) ((value >> 24) & 0xff);
		this.intBuf[1] = (byte) ((value >> 16) & 0xff);
		this.intBuf[2] = (byte) ((value >> 8) & 0xff);
		this.intBuf[3] = (byte) (value & 0xff);
		this.write(this.intBuf, 4);
	}

	public final int readInt() {
		byte[] buf = this.buffer;
		int rp = this.position;
		int result = ((buf[rp] & 0xff) << 24) | ((buf[rp + 1] & 0xff) << 16) | ((buf[rp + 2] & 0xff) << 8) | (buf[rp + 3] & 0xff);
		this.position += 4;
		return result;
	}

	public static boolean exists(TextBuffer filename) {
		return RecordStoreUtil.exists(filename);
	}

	/**
	 * Write modes count the header as already written, so size and position start at 4.
	 */
	private RecordBuffer(TextBuffer recordName, byte mode, int contentSize, boolean isRead) {
		this.mode = mode;
		this.storedSize = -1;
		this.recordName = new TextBuffer(recordName);
		switch(this.mode) {
			case 1:
			case 2:
				int hs = this.headerSize();
				this.capacity = contentSize + hs;
				this.buffer = new byte[this.capacity];
				this.storedSize = hs;
				this.position = hs;
				this.size = hs;
				this.valid = true;
				break;
			case 0:
				this.init();
				break;
		}
	}

	public final int read(byte[] buf, int size) {
		System.arraycopy(this.buffer, this.position, buf, 0, size);
		this.position += size;
		return size;
	}

	/**
	 * size grows only when the position passes it; the buffer never grows, so writing past
	 * contentSize makes arraycopy throw.
	 */
	public final int write(byte[] buf, int size) {
		System.arraycopy(buf, 0, this.buffer, this.position, size);
		this.position += size;
		if(this.position > this.size) {
			this.size = this.position;
			this.storedSize = this.position;
		}
		return size;
	}

	/**
	 * Runs once; mode 0 drops the buffer without writing anything back.
	 */
	public final void close() {
		if(this.closed) {
			return;
		}
		this.closed = true;
		if(this.buffer == null) {
			return;
		}
		if(this.mode != 0) {
			this.writeChecksum();
			RecordStoreUtil.writeRecord(this.recordName, this.buffer, this.size);
		}
		this.buffer = null;
		this.recordName = null;
	}

	/**
	 * With no known stored size no buffer is made and the record is marked invalid.
	 */
	private void init() {
		this.fetchStoredSize();
		this.capacity = this.storedSize;
		if(this.capacity > 0) {
			this.buffer = new byte[this.capacity];
		}
		if(this.buffer == null || this.loadRecord() == -1) {
			this.valid = false;
			return;
		}
		this.valid = this.checkHeader();
	}

	// the header holds a checksum of the payload that follows it
	private boolean checkHeader() {
		// A record no longer than the header is invalid; the position is left just past the
		// header.
		if(this.storedSize > this.headerSize()) {
			int dataChecksum = (int) Crc32.crc32(this.buffer, this.headerSize(), this.size - this.headerSize());
			this.position = 0;
			int headerChecksum = this.readInt();
			this.position = this.headerSize();
			if(dataChecksum == headerChecksum) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Leaves the position at 4, right after the checksum.
	 */
	private void writeChecksum() {
		int checksum = (int) Crc32.crc32(this.buffer, this.headerSize(), this.size - this.headerSize());
		this.position = 0;
		this.writeInt(checksum);
	}
}
