import javax.microedition.lcdui.Graphics;

/**
 * Draws on the canvas's Graphics within the viewport that GameCanvas sets each frame.
 */
public final class Renderer {
    public Graphics graphics;
    public short viewX;
    public short viewY;
    public short viewWidth;
    public short viewHeight;
    /** The size of the clip rectangle set last; the frame starts clipped to the viewport. */
    public short clipWidth;
    public short clipHeight;

    public final void setViewport(short x, short y, short width, short height) {
        this.viewX = x;
        this.viewY = y;
        this.viewWidth = width;
        this.viewHeight = height;
        this.clipWidth = width;
        this.clipHeight = height;
    }

    /** Moves the origin that all drawing is relative to. */
    public final void translate(short dx, short dy) {
        this.graphics.translate(dx, dy);
    }

    /** The clip rectangle's left edge, relative to the origin. */
    public final short getClipX() {
        return (short) this.graphics.getClipX();
    }

    public final short getClipY() {
        return (short) this.graphics.getClipY();
    }

    /** Limits drawing to the rectangle, given relative to the origin. */
    public final void setClip(short x, short y, short width, short height) {
        this.graphics.setClip(x, y, width, height);
        this.clipWidth = width;
        this.clipHeight = height;
    }

    /** Where a line of lineWidth starts in a box of boxWidth: 0 at the left, 1 centred, 2 at the right. */
    public static int alignOffset(byte align, short boxWidth, short lineWidth) {
        if (align == 1) {
            return (boxWidth - lineWidth) / 2;
        }
        if (align == 2) {
            return boxWidth - lineWidth;
        }
        return 0;
    }

    /**
     * Draws count characters of text from start as one line of lineWidth, aligned by align in
     * the box at x, y that is width wide, with the font's decorations around it.
     */
    public final void drawText(TextBuffer text, short x, short y, short width, short height, TileSlot font, byte align, int start, int count, short lineWidth) {
        font.drawSlot(this, text, (short) (x + alignOffset(align, width, lineWidth)), y, lineWidth, start, count);
    }

    /**
     * Draws wrapped lines from firstLine down, one font line apart, while they start inside the
     * box's height. Each offsets entry holds a line's start in its low half and its inclusive end
     * in its high half.
     */
    public final void drawTextLines(TextBuffer text, int[] offsets, short lineCount, short x, short y, short width, short height, short firstLine, TileSlot font, byte align, short[] lineWidths) {
        int lineHeight = font.getLineHeight();
        int lineY = y;
        for (int line = firstLine; line < lineCount && lineY < y + height; line++) {
            int start = Panel2.lowWord(offsets, line);
            this.drawText(text, x, (short) lineY, width, (short) lineHeight, font, align, start, Panel2.highWord(offsets, line) - start + 1, lineWidths[line]);
            lineY += lineHeight;
        }
    }

    /** Draws the picture's region at srcX, srcY, width by height, with its top left at x, y, as the DrawFlags say. */
    public final void drawRegion(IconSet sheet, short x, short y, short srcX, short srcY, short width, short height, int flags) {
        this.graphics.drawRegion(sheet.image, srcX, srcY, width, height, DrawFlags.transform(flags), x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws a frame over the box x, y, width by height, cut off at the box: the frame is frameWidth
     * by frameHeight, its picture the region at srcX, srcY, srcWidth by srcHeight, placed at
     * offsetX, offsetY inside it. It is drawn once at the box's top left, or repeated frame by frame
     * across and down the box as the DrawFlags say.
     */
    public final void drawRegionClipped(IconSet sheet, short frameWidth, short frameHeight, short offsetX, short offsetY, short srcX, short srcY, short srcWidth, short srcHeight, short x, short y, short width, short height, int flags) {
        Graphics g = this.graphics;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(x, y, width, height);
        int stepX = (flags & DrawFlags.REPEAT_ACROSS) != 0 ? frameWidth : width;
        int stepY = (flags & DrawFlags.REPEAT_DOWN) != 0 ? frameHeight : height;
        for (int frameY = y; frameY < y + height; frameY += stepY) {
            for (int frameX = x; frameX < x + width; frameX += stepX) {
                g.drawRegion(sheet.image, srcX, srcY, srcWidth, srcHeight, DrawFlags.transform(flags), frameX + offsetX, frameY + offsetY, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
