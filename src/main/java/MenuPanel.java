/**
 * The move entry's panel (GameScreen4): a row of slots for each part of the move, the priority
 * (row 0), X (row 1) and Y (row 2). Its root, element 1 of its screen's pack, holds the three rows,
 * then the cursor and the mark of a missing part; each slot's child marks it chosen. It starts from
 * the choices it is given (the move stored last: Y, priority, X), with priority 0 when none. The
 * page is the row the cursor is on. Once active (ready) it shows the cursor and takes keys: up and
 * down change the row, left and right the slot, fire picks the slot. Deactivating it clears X and Y
 * and announces the change (event -125) unless suppressEvents is set.
 */
public final class MenuPanel extends BaseScreen {
    public boolean ready;
    public boolean suppressEvents;
    public int priority;
    /** The slot chosen in each row (priority, X, Y); -1 for none. */
    private final int[] values = new int[3];
    public int page;
    private int slot;
    /** The row marked missing, -1 for none. */
    public int missing = -1;
    private Panel cursor;
    private Panel missingMark;

    public MenuPanel(GameContext context, int[] choices) {
        super(context);
        this.values[0] = Math.max(0, choices[1]);
        this.values[1] = choices[2];
        this.values[2] = choices[0];
        this.priority = this.values[0];
    }

    public final void load() {
        this.root = Panel.cast(this.context.pack.data.get(1));
        this.cursor = Panel.cast(this.root.childAt(3));
        this.missingMark = Panel.cast(this.root.childAt(4));
        this.showState();
    }

    public final int getSelectionX() {
        return this.values[1];
    }

    public final int getSelectionY() {
        return this.values[2];
    }

    public final void setVisible(boolean visible) {
        this.root.setVisible(visible);
        this.showState();
    }

    public final void setActive(boolean active) {
        if (active != this.ready) {
            this.ready = active;
            if (!active) {
                this.values[1] = -1;
                this.values[2] = -1;
                this.missing = -1;
            }
            this.showState();
            if (!this.suppressEvents) {
                BaseSprite.dispatch(this.root, -125, active ? 1 : 0);
            }
        }
    }

    /** A focusable panel takes the input focus. */
    public final void setFocusable(boolean focusable) {
        if (focusable) {
            BaseSprite.focus = this.root;
        } else {
            this.root.releaseFocus();
        }
    }

    public final boolean isFocused() {
        return this.root.isFocused();
    }

    /** Puts the cursor on row page, on its chosen slot or else the first. */
    public final void changePage(int page) {
        this.page = page;
        this.slot = Math.max(0, this.values[page]);
        this.showState();
    }

    /** Marks row 1 (X) or 2 (Y) missing unless it has its choice, and puts the cursor there. */
    public final void markMissing(int row) {
        this.missing = this.values[row] == -1 ? row : -1;
        this.changePage(row);
    }

    /** Puts the cursor back on its row's chosen slot. */
    public final void resetCursor() {
        this.changePage(this.page);
    }

    /** Chooses slot on the cursor's row. */
    public final void selectSlot(int slot) {
        this.values[this.page] = slot;
        this.priority = this.values[0];
        if (this.missing == this.page) {
            this.missing = -1;
        }
        this.slot = slot;
        this.showState();
    }

    public final boolean handleKey(int key) {
        if (!this.ready) {
            return false;
        }
        if (key == 1 || key == 2) {
            this.changePage(Math.max(0, Math.min(2, this.page + (key == 1 ? -1 : 1))));
        } else if (key == 3 || key == 4) {
            int last = this.row(this.page).childCount() - 1;
            this.slot = Math.max(0, Math.min(last, this.slot + (key == 3 ? -1 : 1)));
            this.showState();
        } else if (key == 7) {
            this.selectSlot(this.slot);
        } else {
            return false;
        }
        return true;
    }

    /** A press on a slot chooses it. */
    public final boolean handleSequence(byte type, short[] pointer) {
        for (int r = 0; r < 3; ++r) {
            for (int s = 0; s < this.row(r).childCount(); ++s) {
                if (this.contains(this.row(r).childAt(s), pointer)) {
                    this.page = r;
                    this.selectSlot(s);
                    return true;
                }
            }
        }
        return false;
    }

    /** A release on the panel is the panel's. */
    public final boolean checkSequence(byte type, short[] pointer) {
        return this.contains(this.root, pointer);
    }

    private Panel row(int r) {
        return Panel.cast(this.root.childAt(r));
    }

    private boolean contains(BaseSprite sprite, short[] pointer) {
        return Geometry.containsPoint(sprite.getScreenX(), sprite.getScreenY(), sprite.width, sprite.height,
                pointer[0], pointer[1]);
    }

    /** Shows the chosen slots, the cursor while active and the missing mark on its row. */
    private void showState() {
        for (int r = 0; r < 3; ++r) {
            Panel row = this.row(r);
            for (int s = 0; s < row.childCount(); ++s) {
                Panel.cast(row.childAt(s)).childAt(0).setVisible(this.values[r] == s);
            }
        }
        Panel row = this.row(this.page);
        BaseSprite target = row.childAt(this.slot);
        this.cursor.setPosition((short)(row.x + target.x), (short)(row.y + target.y));
        this.cursor.setVisible(this.ready);
        this.missingMark.setVisible(this.missing != -1);
        if (this.missing != -1) {
            this.missingMark.setPosition(this.missingMark.x, this.row(this.missing).y);
        }
    }
}
