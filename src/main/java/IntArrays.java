/**
 * Unchecked helpers: short arrays throw index errors and wrong types throw ClassCastException.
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
}
