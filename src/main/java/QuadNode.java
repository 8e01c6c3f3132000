import javax.microedition.lcdui.Graphics;

/**
 * A rectangle filled with one colour (red, green and blue, 0 to 255): the board's cell markers,
 * walls, doors and their marks. A QuadNode with no colour draws nothing.
 */
public final class QuadNode extends BaseSprite {
    public short[] color;

    public static QuadNode cast(Object o) {
        return (QuadNode) o;
    }

    public final void setColor(short[] color) {
        this.color = color;
        this.invalidate();
    }

    public void render(Renderer renderer) {
        if (this.color != null) {
            Graphics g = renderer.graphics;
            g.setColor(this.color[0], this.color[1], this.color[2]);
            g.fillRect(this.x, this.y, this.width, this.height);
        }
    }

    /** The sprite part, then the colour (a short array) or none. */
    public void readFrom(DataReader reader) {
        super.readFrom(reader);
        this.color = (short[]) reader.readObject((byte) 40, true, false);
    }
}
