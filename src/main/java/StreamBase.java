/**
 * A byte stream of the save code: subclasses move the bytes (Stream in memory, RecordBuffer in one
 * record store), and the base reads and writes values over them, ints big-endian.
 */
public abstract class StreamBase {
    private final byte[] bytes = new byte[4];

    public abstract int read(byte[] buf, int size);

    public abstract int write(byte[] buf, int size);

    public int readInt() {
        this.read(this.bytes, 4);
        return (this.bytes[0] & 0xff) << 24 | (this.bytes[1] & 0xff) << 16 | (this.bytes[2] & 0xff) << 8 | this.bytes[3] & 0xff;
    }

    public void writeInt(int value) {
        this.bytes[0] = (byte)(value >> 24);
        this.bytes[1] = (byte)(value >> 16);
        this.bytes[2] = (byte)(value >> 8);
        this.bytes[3] = (byte)value;
        this.write(this.bytes, 4);
    }

    public final byte readByte() {
        this.read(this.bytes, 1);
        return this.bytes[0];
    }

    public final void writeByte(byte value) {
        this.bytes[0] = value;
        this.write(this.bytes, 1);
    }

    public final boolean readBoolean() {
        return this.readByte() != 0;
    }

    public final void writeBoolean(boolean value) {
        this.writeByte((byte)(value ? 1 : 0));
    }
}
