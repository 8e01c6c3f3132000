/**
 * The scroll bar of a list (a Board, or a ScrollList): a panel of the list whose first child, the
 * thumb, stands as far down the bar as the list's current row (a Board's selected row, a
 * ScrollList's top row) is down its rows.
 */
public final class ScrollBar {
    private final Panel bar;
    private BaseSprite thumb;
    private Panel list;

    public ScrollBar(Panel bar) {
        this.bar = bar;
    }

    /** Takes the thumb, the bar's first child. */
    public final void create() {
        this.thumb = this.bar.childAt(0);
    }

    /** Follows list from now on. */
    public final void attach(Panel list) {
        this.list = list;
        this.update();
    }

    /** Moves the thumb beside the current row: the first row puts it at the top, the last at the bottom. */
    public final void update() {
        boolean board = this.list instanceof Board;
        int row = board ? ((Board) this.list).selectedIndex : ((ScrollList) this.list).top;
        int last = (board ? ((Board) this.list).itemCount() : ((ScrollList) this.list).count) - 1;
        int y = last > 0 ? (this.bar.height - this.thumb.height) * row / last : 0;
        this.thumb.setPosition(this.thumb.x, (short) y);
    }
}
