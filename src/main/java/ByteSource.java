/**
 * A source of big-endian bytes that the resource readers take their data from.
 */
public abstract class ByteSource {
    public abstract byte readByte();

    public abstract int readInt();

    public abstract int read(byte[] buffer, int offset, int len);
}
