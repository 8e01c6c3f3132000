/**
 * The scroll bar of a list (Board): a panel of the list whose first child, the thumb, stands as far
 * down the bar as the list's selected row is down its rows.
 */
public final class ScrollBar {
    private final Panel bar;
    private BaseSprite thumb;
    private Board list;

    public ScrollBar(Panel bar) {
        this.bar = bar;
    }

    /** Takes the thumb, the bar's first child. */
    public final void create() {
        this.thumb = this.bar.childAt(0);
    }

    /** Follows list from now on. */
    public final void attach(Board list) {
        this.list = list;
        this.update();
    }

    /** Moves the thumb beside the selected row: the first row puts it at the top, the last at the bottom. */
    public final void update() {
        int last = this.list.itemCount() - 1;
        int y = last > 0 ? (this.bar.height - this.thumb.height) * this.list.selectedIndex / last : 0;
        this.thumb.setPosition(this.thumb.x, (short) y);
    }
}
