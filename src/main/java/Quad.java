/**
 * Holds four int slots, set to -1 by reset, and reads and writes them as one byte each in index
 * order. Values outside -128 to 127 lose their high bits when written. After release, values is
 * null and every accessor throws.
 */
public final class Quad {

    public int[] values = null;

    public Quad() {
        values = new int[4];
        reset();
    }

    public final int getSlot3() {
        return values[3];
    }

    public final int getSlot0() {
        return values[0];
    }

    public final void release() {
        values = null;
    }

    public final void setSlot3(int value) {
        values[3] = value;
    }

    public final void readFrom(Stream stream) {
        for (int i = 0; i < 4; i++) {
            values[i] = stream.readByte();
        }
    }

    public final void writeTo(Stream stream) {
        for (int i = 0; i < 4; i++) {
            stream.writeByte((byte) values[i]);
        }
    }

    public final void setSlot0(int value) {
        values[0] = value;
    }

    public final int getSlot1() {
        return values[1];
    }

    public final void setSlot1(int value) {
        values[1] = value;
    }

    public final int getSlot2() {
        return values[2];
    }

    public final void setSlot2(int value) {
        values[2] = value;
    }

    /**
     * Each element gets its own Quad, so the array holds no nulls. A count of 0 gives an empty
     * array.
     */
    public static Quad[] createArray(int count) {
        Quad[] list = new Quad[count];
        for (int i = 0; i < count; i++) {
            list[i] = new Quad();
        }
        return list;
    }

    public final void reset() {
        for (int i = 0; i < values.length; i++) {
            values[i] = -1;
        }
    }
}
