/**
 * A TextRenderer with a table of glyph widths, which TileSlot hands on to its TextStyle. No pack
 * holds one: the game has no bitmap-font art, and text is drawn in native fonts.
 */
public final class TextLayout extends TextRenderer {
    public short[] widthTable;
}
