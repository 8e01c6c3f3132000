/**
 * A rectangle kept in a short[4]: x, y, width, height.
 */
public final class RectUtils {
    public static short getX(short[] rect) {
        return rect[0];
    }

    public static short getY(short[] rect) {
        return rect[1];
    }

    public static short getWidth(short[] rect) {
        return rect[2];
    }

    public static short getHeight(short[] rect) {
        return rect[3];
    }
}
