/**
 * The scroll bar of a list whose first child is the window its rows scroll in (a ScrollList or a
 * Board): a frame whose first child, the thumb, stands for the part of the rows the window shows,
 * as high and as far down the frame as that part is in the rows. It shows only while the rows do
 * not fit the window.
 */
public final class ScrollBar {
    public Panel frame;
    public BaseSprite thumb;
    public Panel list;

    public ScrollBar(Panel frame) {
        this.frame = frame;
    }

    public final void initialize() {
        this.thumb = this.frame.childAt(0);
    }

    public final void attach(Panel list) {
        this.list = list;
    }

    /** Follows a list whose rows were put in anew. */
    public final void reset() {
        this.refresh();
    }

    /** Follows the list's scroll. */
    public final void refresh() {
        Panel window = Panel.cast(this.list.childAt(0));
        int bottom = 0;
        for (BaseSprite row = window.firstChild; row != null; row = row.nextSibling) {
            bottom = Math.max(bottom, row.y + row.height);
        }
        this.frame.setVisible(bottom > window.height);
        if (bottom > window.height) {
            this.thumb.setBounds(this.thumb.x, (short) (this.frame.height * window.offsetY / bottom), this.thumb.width,
                    (short) (this.frame.height * window.height / bottom));
        }
    }
}
