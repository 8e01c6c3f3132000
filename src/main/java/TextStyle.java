/**
 * The look a TileSlot gives its text: the colour its TextRenderer draws in, and the glyph width
 * table it shares with a TextLayout renderer.
 */
public final class TextStyle {
    /** 0xRRGGBB. */
    public int color;
    public short[] widthTable;

    public static TextStyle cast(Object o) {
        return (TextStyle) o;
    }

    /** Reads the colour as three bytes: red, green, blue. */
    public final void readFrom(DataReader in) {
        int red = in.readByte() & 0xFF;
        int green = in.readByte() & 0xFF;
        int blue = in.readByte() & 0xFF;
        this.color = red << 16 | green << 8 | blue;
    }
}
