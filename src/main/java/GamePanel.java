/**
 * The root panel of a dialog. Key events go to its toggle, the dialog's button; a drag scrolls the
 * dialog's text area, and reset scrolls that area back to its start for the next text.
 */
public final class GamePanel extends Panel {
    public ToggleSprite toggle;
    /** The area a drag scrolled last, or null. */
    public Panel scrolled;

    public final void reset() {
        if (this.scrolled != null) {
            this.scrolled.setOffset(this.scrolled.offsetX, (short) 0);
            this.scrolled = null;
        }
    }

    /** Scrolls area's content by dy along with the finger, no further than the content reaches. */
    public final void scroll(Panel area, int dy) {
        area.scrollContentTo(area.offsetY - dy);
        this.scrolled = area;
    }

    public final boolean handleEvent(BaseSprite source, int event, int arg) {
        return this.toggle.handleEvent(source, event, arg);
    }

    /** The Panel part, then the toggle. */
    public final void readFrom(DataReader reader) {
        super.readFrom(reader);
        this.toggle = ToggleSprite.fromObject(reader.readObject((byte) 61, false, false));
    }
}
