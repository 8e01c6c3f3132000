/**
 * Rectangle tests on screen coordinates.
 */
public final class Geometry {
    /** Whether the point px, py lies in the rectangle at x, y that is width by height. */
    public static boolean containsPoint(int x, int y, short width, short height, int px, int py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }
}
