/**
 * Static helpers for two-element arrays. The int overloads cast an object to an int array and read
 * slots 0 and 1, while the short overloads make, read and set the two slots of a short pair. None
 * of them checks the length, so a shorter array throws ArrayIndexOutOfBoundsException.
 */
public final class IntArrays {
    public static int getFirst(int[] values) {
        return values[0];
    }

    public static int getSecond(int[] values) {
        return values[1];
    }

    public static int[] asIntArray(Object obj) {
        return (int[]) obj;
    }

    /** A pair of shorts, both 0. */
    public static short[] create() {
        return new short[2];
    }

    public static short getFirst(short[] pair) {
        return pair[0];
    }

    public static short getSecond(short[] pair) {
        return pair[1];
    }

    public static void setFirst(short value, short[] pair) {
        pair[0] = value;
    }

    public static void setSecond(short value, short[] pair) {
        pair[1] = value;
    }
}
