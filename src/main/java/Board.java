import java.util.Vector;

/**
 * A list of rows on a screen: a panel whose first child, the item layer, holds its rows (its items,
 * ToggleSprites, each with its command) in order. One of them is the selected row,
 * marked by the toggle's selected flag. Events -120 and -119 with the up (1) or down (2) key move
 * the selection to the row before or after (on a board across, left (3) and right (4)). Its back
 * and ok buttons are toggles on it.
 */
public final class Board extends Panel {
    Vector items = new Vector();
    public int selectedIndex;
    /** The panel that holds the rows (child 0), which a screen may lay out (DuelScene). */
    public Panel itemLayer;
    public ToggleSprite backButton;
    public ToggleSprite okButton;
    /** A board across (type 94) has arrows, its children 1 and 2; left and right (3, 4) move it. */
    public ToggleSprite leftArrow;
    public ToggleSprite rightArrow;

    public static Board cast(Object o) {
        return (Board) o;
    }

    public final ToggleSprite itemAt(int index) {
        return (ToggleSprite) this.items.elementAt(index);
    }

    public final int itemCount() {
        return this.items.size();
    }

    /**
     * Selects row index; with announce the row sends -124, as a toggle does when it is chosen, and
     * the board -104 (its selection moved).
     */
    public final void select(int index, boolean announce) {
        this.itemAt(this.selectedIndex).applyFlags(false, false, false);
        this.selectedIndex = index;
        this.itemAt(index).applyFlags(true, announce, true);
        if (announce) {
            dispatch(this, -104, index);
        }
    }

    /** After the rows were placed, the item layer scrolls so that the selected row shows. */
    public final void relayout() {
        this.itemLayer.alignTo(this.itemAt(this.selectedIndex), false);
    }

    public final boolean handleEvent(BaseSprite source, int event, int arg) {
        int back = this.leftArrow != null ? 3 : 1;
        if ((event == -120 || event == -119) && (arg == back || arg == back + 1)) {
            int index = this.selectedIndex + (arg == back ? -1 : 1);
            if (index >= 0 && index < this.itemCount()) {
                this.select(index, true);
            }
            return true;
        }
        return super.handleEvent(source, event, arg);
    }

    /**
     * The Panel part, then the row count and the rows (toggle sprites), put in the item layer, then
     * the back and ok buttons (toggle sprites or none), put on the board.
     */
    public final void readFrom(DataReader reader) {
        super.readFrom(reader);
        this.itemLayer = Panel.cast(this.childAt(0));
        for (int count = reader.readByte(); count > 0; --count) {
            BaseSprite row = BaseSprite.cast(reader.readObject((byte) 61, false, false));
            row.setParent(this.itemLayer);
            this.items.addElement(row);
        }
        this.backButton = this.readButton(reader);
        this.okButton = this.readButton(reader);
    }

    private ToggleSprite readButton(DataReader reader) {
        ToggleSprite button = ToggleSprite.fromObject(reader.readObject((byte) 61, true, false));
        if (button != null) {
            button.setParent(this);
        }
        return button;
    }
}
