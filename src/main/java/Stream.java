/**
 * One part of the saved state in memory: a fixed number of bytes that the part's writeState fills
 * and its readState reads back, each from the start (Buffer.getStream rewinds). changed says the
 * part was written since its buffer last loaded or saved it.
 */
public final class Stream extends StreamBase {
    public byte[] data;
    public int position;
    public boolean changed;

    public Stream(int capacity) {
        this.data = new byte[capacity];
    }

    public final int read(byte[] buf, int size) {
        System.arraycopy(this.data, this.position, buf, 0, size);
        this.position += size;
        return size;
    }

    public final int write(byte[] buf, int size) {
        System.arraycopy(buf, 0, this.data, this.position, size);
        this.position += size;
        this.changed = true;
        return size;
    }
}
