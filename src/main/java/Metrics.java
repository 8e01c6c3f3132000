/**
 * The board screen's layout, in pixels on the 240 by 320 screen: the board's area below the tab
 * menu and status line (boardX, boardY, boardWidth, boardHeight, with the doors reaching
 * boardPadding above and below it), the size of a cell (tile), of the walls, edge markers and the
 * end caps of a door (item), the room a slot leaves around its region and the gaps of the arrows
 * and the cursor.
 */
public final class Metrics {
    public static int boardX() {
        return 0;
    }

    public static int boardY() {
        return 55;
    }

    public static int boardWidth() {
        return 240;
    }

    public static int boardHeight() {
        return 250;
    }

    public static int boardPadding() {
        return 5;
    }

    /** Added to a region's height when the board scrolls to it; the board needs none. */
    public static int extraWidth() {
        return 0;
    }

    public static int tileWidth() {
        return 28;
    }

    public static int tileHeight() {
        return 28;
    }

    public static int itemWidth() {
        return 6;
    }

    public static int itemHeight() {
        return 2;
    }

    public static int wallThickness() {
        return 4;
    }

    public static int markerSize() {
        return 2;
    }

    /** The width the board keeps free in its view before it scrolls sideways. */
    public static int viewMargin() {
        return 0;
    }

    public static int slotPaddingX() {
        return 2;
    }

    public static int slotPaddingY() {
        return 2;
    }

    public static int arrowGapX() {
        return 2;
    }

    public static int arrowGapY() {
        return 2;
    }

    public static int cursorMarginX() {
        return 4;
    }

    public static int cursorMarginY() {
        return 4;
    }
}
