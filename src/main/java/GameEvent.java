/**
 * The value an Actor event carries; event 14 carries a rectangle: x, y, width, height, and event 7
 * an AnimatedSprite's frame in its first value.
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

    /** Copies the event's first count values into values. */
    public final void read(int[] values, int count) {
        for (int i = 0; i < count; ++i) {
            values[i] = this.rect[i];
        }
    }

    /** Puts count values into the event, in place of its first ones. */
    public final void write(int[] values, int count) {
        for (int i = 0; i < count; ++i) {
            this.rect[i] = (short) values[i];
        }
    }
}
