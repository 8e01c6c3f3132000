import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Measures and draws text in one of the device's own fonts, picked by face, style and size. A
 * line is the font's height plus spacing, the gap left below it. The native font gives each
 * character one advance, so the first/last flags the layout passes do not change it.
 */
public class TextRenderer {
    public Font font;
    public byte spacing;

    public static TextRenderer cast(Object o) {
        return (TextRenderer) o;
    }

    /** The gap below a line, which the last line of a block leaves out. */
    public final byte getSpacing() {
        return this.spacing;
    }

    /** The distance from the top of a line to the baseline. */
    public final byte getBaseline() {
        return (byte) this.font.getBaselinePosition();
    }

    /** The distance from one line to the next. */
    public final int getLineHeight() {
        return this.font.getHeight() + this.spacing;
    }

    public final int charWidth(TextStyle style, short ch, boolean first, boolean last, boolean uniform) {
        return this.font.charWidth((char) ch);
    }

    /** How far a piece of a line starting with ch reaches back over the piece before it: a native font has no overhang. */
    public final int getOverhang(TextStyle style, short ch, boolean last) {
        return 0;
    }

    /** The width of count characters from start, the sum of their advances. */
    public final int measureText(TextStyle style, TextBuffer s, int start, int count, boolean last, boolean first) {
        int w = 0;
        int end = start + count - 1;
        for (int i = start; i <= end; i++) {
            w += this.charWidth(style, s.charAt(i), i == start && first, i == end && last, true);
        }
        return w;
    }

    /** Draws count characters from start with their top left corner at x, y in the style's colour. */
    public final void draw(TextStyle style, Renderer r, TextBuffer s, short x, short y, int start, int count) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) s.charAt(start + i);
        }
        Graphics g = r.graphics;
        g.setColor(style.color);
        g.setFont(this.font);
        g.drawChars(chars, 0, count, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** Reads the face, style and size as lcdui Font takes them, then the spacing. */
    public final void readFrom(DataReader in) {
        int face = in.readByte() & 0xFF;
        int style = in.readByte() & 0xFF;
        int size = in.readByte() & 0xFF;
        this.font = Font.getFont(face, style, size);
        this.spacing = in.readByte();
    }
}
