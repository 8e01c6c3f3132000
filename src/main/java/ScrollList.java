/**
 * A list whose rows scroll up and down (DataReader type 93): its first child is the window the
 * rows are placed in, a panel whose offset scrolls them; its third child holds its scroll bar
 * (ScrollBar). It keeps count rows in items. Up and down (events -120 and -119 with keys 1 and 2)
 * make the row before or after the current one (top) and scroll it to the top of the window, as far
 * as the rows reach; a drag scrolls the window with the finger, and the row at its top becomes the
 * current one. Every scroll sends -104 from the list.
 */
public final class ScrollList extends Panel {
    public BaseSprite[] items = new BaseSprite[0];
    public int count;
    /** The current row. */
    public int top;

    public static ScrollList cast(Object o) {
        return (ScrollList) o;
    }

    public final void resize(int size) {
        this.items = new BaseSprite[size];
    }

    public final void setItem(int index, BaseSprite item) {
        this.items[index] = item;
    }

    /** After the rows were placed: the window shows the first row. */
    public final void layout() {
        this.top = 0;
        this.scrollTo(0);
    }

    public final boolean handleEvent(BaseSprite source, int event, int arg) {
        if ((event == -120 || event == -119) && (arg == 1 || arg == 2)) {
            int row = this.top + (arg == 1 ? -1 : 1);
            if (row >= 0 && row < this.count) {
                this.top = row;
                this.scrollTo(this.items[row].y);
            }
            return true;
        }
        return super.handleEvent(source, event, arg);
    }

    /** A drag dy pixels down (up when negative) moves the rows with it. */
    public final void scroll(int dy) {
        int offset = Panel.cast(this.childAt(0)).offsetY - dy;
        this.top = this.count - 1;
        while (this.top > 0 && this.items[this.top].y > offset) {
            --this.top;
        }
        this.scrollTo(offset);
    }

    /** Scrolls the window to offset, no further than the rows reach. */
    private void scrollTo(int offset) {
        Panel window = Panel.cast(this.childAt(0));
        window.scrollContentTo(offset);
        dispatch(this, -104, window.offsetY);
    }
}
