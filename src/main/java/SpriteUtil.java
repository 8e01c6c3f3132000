/**
 * The colours of the board's plain sprites (QuadNode), as red, green and blue from 0 to 255, and
 * the tiles of a highlight (TileSprite).
 */
public final class SpriteUtil {
    /** The first colour of a palette element (a DataBlock): the board's region and door colour. */
    public static short[] readColor(Object palette) {
        byte[] data = DataBlock.cast(palette).data;
        return new short[] {(short) (data[0] & 0xFF), (short) (data[1] & 0xFF), (short) (data[2] & 0xFF)};
    }

    /** White: the lines and end caps of the selected region's doors. */
    public static short[] borderColor() {
        return new short[] {255, 255, 255};
    }

    /** White: the edges around the selected region. */
    public static short[] edgeColor() {
        return new short[] {255, 255, 255};
    }

    /** Black: the walls and the doors' marks. */
    public static short[] wallColor() {
        return new short[] {0, 0, 0};
    }

    /** The nine tiles of a highlight's frame: corners, edges and middle, row by row. */
    public static short[] getDefaultTiles() {
        return new short[] {0, 1, 2, 3, 4, 5, 6, 7, 8};
    }
}
