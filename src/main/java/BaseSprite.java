/**
 * The base of everything drawn on screen: bounds and visibility, its place in a Panel's child
 * list, hit testing, and the events that bubble from a sprite up its parents.
 */
public class BaseSprite extends Actor {
    /** The sprite that has the input focus, or null. */
    public static BaseSprite focus;
    public short x;
    public short y;
    public short width;
    public short height;
    public boolean visible = true;
    /** The panel whose child this is, or null. */
    public Panel parent;
    /** The next child of the same parent; children are drawn in list order. */
    public BaseSprite nextSibling;

    public static BaseSprite cast(Object o) {
        return (BaseSprite) o;
    }

    /** Nothing to mark: every frame draws the whole view (RenderSystem). */
    public void refresh() {
    }

    /** Draws nothing; the sprites that show something override it. */
    public void render(Renderer renderer) {
    }

    /** The same as refresh (Panel2's name for it). */
    public final void repaint() {
    }

    /** The same as refresh. */
    public void invalidate() {
    }

    /** Brings the sprite in front of its parent's other children. */
    public final void moveToTop() {
        this.parent.moveToLast(this);
    }

    /** Moves this sprite from its parent's child list to the end of parent's; null detaches it. */
    public final void setParent(Panel parent) {
        if (this.parent != null) {
            this.parent.removeChild(this);
        }
        this.parent = parent;
        if (parent != null) {
            parent.appendChild(this);
        }
    }

    public void setPosition(short x, short y) {
        this.x = x;
        this.y = y;
        this.invalidate();
    }

    public void setSize(short width, short height) {
        this.width = width;
        this.height = height;
        this.invalidate();
    }

    public void setBounds(short x, short y, short width, short height) {
        this.setPosition(x, y);
        this.setSize(width, height);
    }

    /** The position as a pair: RectUtils.getX and getY read it. */
    public final short[] getPosition() {
        return new short[] {this.x, this.y};
    }

    /** The size as a pair: RectUtils.getX gives the width, getY the height. */
    public final short[] getSize() {
        return new short[] {this.width, this.height};
    }

    public final short getRight() {
        return (short) (this.x + this.width);
    }

    /** The x on screen: x plus each parent's position less its scroll offset. */
    public final short getScreenX() {
        int screenX = this.x;
        for (Panel p = this.parent; p != null; p = p.parent) {
            screenX += p.x - p.offsetX;
        }
        return (short) screenX;
    }

    public final short getScreenY() {
        int screenY = this.y;
        for (Panel p = this.parent; p != null; p = p.parent) {
            screenY += p.y - p.offsetY;
        }
        return (short) screenY;
    }

    /** Whether the point, in the parent's coordinates, lies inside the bounds. */
    public final boolean containsPoint(short x, short y) {
        return x >= this.x && y >= this.y && x < this.x + this.width && y < this.y + this.height;
    }

    /** The sprite at the point (in the parent's coordinates): this one when shown and hit. */
    public BaseSprite hitTest(short x, short y) {
        if (this.visible && this.containsPoint(x, y)) {
            return this;
        }
        return null;
    }

    /** Shows or hides the sprite; a hidden sprite gives up the focus. */
    public void setVisible(boolean visible) {
        if (!visible && this.isFocused()) {
            this.releaseFocus();
        }
        this.visible = visible;
        this.invalidate();
    }

    public final boolean isFocused() {
        return focus == this;
    }

    /** Gives this sprite the input focus. */
    public final void focus() {
        focus = this;
    }

    public final void releaseFocus() {
        if (focus == this) {
            focus = null;
        }
    }

    /**
     * Sends an event from source up the parent chain, starting at source, until a sprite's
     * handleEvent takes it; one that none takes goes on to the screen whose layer it reached.
     * Returns whether it was taken.
     */
    public static boolean dispatch(BaseSprite source, int event, int arg) {
        BaseSprite top = source;
        for (BaseSprite sprite = source; sprite != null; sprite = sprite.parent) {
            if (sprite.handleEvent(source, event, arg)) {
                return true;
            }
            top = sprite;
        }
        GameContext screen = App.getInstance().screen;
        return screen != null && top == screen.layer && screen.handleEvent(source, event, arg);
    }

    /** Handles an event from source; a plain sprite takes none. */
    public boolean handleEvent(BaseSprite source, int event, int arg) {
        return false;
    }

    /** The part every sprite's data starts with: x, y, width, height, visible. */
    public void readFrom(DataReader reader) {
        this.x = reader.readShort();
        this.y = reader.readShort();
        this.width = reader.readShort();
        this.height = reader.readShort();
        this.visible = reader.readBoolean();
    }
}
