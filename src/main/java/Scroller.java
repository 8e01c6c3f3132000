/**
 * Scrolls a target sprite vertically. The newest scroller is the one that Session hands to host
 * scroll input.
 */
public final class Scroller {
    public BaseSprite target;

    public Scroller() {
        Session.scroller = this;
    }

    /** Moves the target by dy; y is the new scroll position. */
    public final void scroll(int y, int dy) {
        if (this.target != null) {
            this.target.y = (short)(this.target.y + dy);
            this.target.refresh();
        }
    }
}
