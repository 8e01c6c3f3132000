/**
 * Reads a byte payload from a DataReader: readFrom takes a short count and, when data is
 * available, reads count * 3 + 4 bytes into data, so count 5 reads 19 bytes; otherwise data is
 * left as it was.
 */
public final class DataBlock {
    public byte[] data = null;

    public DataBlock() {
    }

    public static DataBlock cast(Object obj) {
        return (DataBlock) obj;
    }

    private static int getRecordSize() {
        return 3;
    }

    private int offsetOf(short count) {
        return count * getRecordSize() + 4;
    }

    public final DataBlock readFrom(DataReader reader) {
        short count = reader.readShort();
        if (DataReader.isAvailable()) {
            this.data = reader.readBytes(this.offsetOf(count));
        }

        return this;
    }
}
