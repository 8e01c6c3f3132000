/**
 * The frames of a Tile, eight shorts a frame: 0 and 1 the x and y of the frame's picture in the
 * sheet, 2 and 3 its width and height, 4 and 5 where it sits inside the frame, 6 and 7 the frame's
 * width and height.
 */
public final class FrameData {
    public static short get(int frame, int field, short[] data) {
        return data[8 * frame + field];
    }

    public static int count(short[] data) {
        return data.length / 8;
    }

    public static short[] toShorts(Object o) {
        return (short[]) o;
    }
}
