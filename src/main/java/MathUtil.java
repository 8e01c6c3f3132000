/**
 * Small integer helpers.
 */
public final class MathUtil {
    private static final java.util.Random RANDOM = new java.util.Random();

    /** A random number from low to high, both included. */
    public static int random(int low, int high) {
        return low + RANDOM.nextInt(high - low + 1);
    }

    public static int abs(int a) {
        return a < 0 ? -a : a;
    }

    public static int min(int a, int b) {
        return a < b ? a : b;
    }
}
