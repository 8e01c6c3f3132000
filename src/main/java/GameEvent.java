/**
 * The value an Actor event carries; event 14 carries a rectangle: x, y, width, height.
 */
public final class GameEvent {
    public final short[] rect = new short[4];

    public final short[] getRect() {
        return this.rect;
    }

    public final void setRect(short x, short y, short width, short height) {
        this.rect[0] = x;
        this.rect[1] = y;
        this.rect[2] = width;
        this.rect[3] = height;
    }
}
