/**
 * The base of everything drawn on screen: bounds, visibility and the redraw request.
 */
public class BaseSprite {
    public short x;
    public short y;
    public short width;
    public short height;
    public boolean visible = true;
    /** Set when the sprite must be drawn again. */
    public boolean dirty = true;

    /** Marks the sprite for a full redraw. */
    public void refresh() {
        this.dirty = true;
    }

    public void render(Renderer renderer) {
        this.dirty = false;
    }
}
