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

    public final void setViewport(short x, short y, short width, short height) {
        this.viewX = x;
        this.viewY = y;
        this.viewWidth = width;
        this.viewHeight = height;
    }
}
