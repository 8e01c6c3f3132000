/**
 * Layout and key helpers shared by the screens.
 */
public final class LayoutUtils {
    /** The digit of a digit key's action: 17 to 26 give 0 to 9. */
    public static int digitToIndex(int action) {
        return action - 17;
    }
}
