/**
 * The tab menu of the hub screens (BaseScreen2): tabs 0, 1 and 2 stand for screens 30, 31 and 37,
 * whose commands are 18, 19 and 20. Its root, element 6 of the common pack, holds a panel per tab
 * whose child lights it. The page is the tab lit; 3 or 4 lights none. The menu is open (shown) or
 * closed (hidden): refresh closes it on a tab's page, whose screen is to take the place, and opens
 * it on none; open opens it on any page. While it is enabled and open, the keys 18, 19 and 20 (the
 * digits 1 to 3) pick tabs 0, 1 and 2 and send the screen their command.
 */
public final class Menu extends BaseScreen {
    private int page = 4;
    private boolean opened;
    private boolean enabled = true;

    public Menu(GameContext context) {
        super(context);
    }

    public final void load() {
        this.root = Panel.cast(commonData.get(6));
    }

    /** Attaches the root to layer and shows page. */
    public final void attach(Panel layer, int page) {
        this.attach(layer);
        this.show(page);
    }

    /** Lights the tab of page. */
    public final void setPage(int page) {
        this.page = page;
        for (int i = 0; i < 3; ++i) {
            ((Panel)this.root.childAt(i)).childAt(0).setVisible(i == page);
        }
    }

    public final void show(int page) {
        this.setPage(page);
        this.refresh();
    }

    public final void refresh() {
        this.setOpen(this.page > 2);
    }

    public final void open() {
        this.setOpen(true);
    }

    private void setOpen(boolean open) {
        this.opened = open;
        // Showing the root shows all its sprites, so the tab lit is set again.
        this.root.setVisible(open);
        this.setPage(this.page);
    }

    public final boolean isOpen() {
        return this.opened;
    }

    public final boolean isClosed() {
        return !this.opened;
    }

    /** Lights tab; with notify, sends the screen the tab's command. */
    public final void select(int tab, boolean notify) {
        this.setPage(tab);
        if (notify) {
            this.context.handleCommand(18 + tab);
        }
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** A key press: a tab's key picks the tab. */
    public final boolean handleSelect(int key) {
        if (this.isTabKey(key)) {
            this.select(key - 18, true);
            return true;
        }
        return false;
    }

    /** A key release: the menu keeps its tabs' keys. */
    public final boolean handleMove(int key) {
        return this.isTabKey(key);
    }

    public final boolean handlePlace(int key) {
        return this.isTabKey(key);
    }

    private boolean isTabKey(int key) {
        return this.enabled && this.opened && key >= 18 && key <= 20;
    }
}
