/**
 * The menu bar of the hub screen's scenes (BattleScene2): its root, element 10 of the common pack,
 * holds a panel per item (three) whose child lights it. A scene gives each item a type and a
 * command; command 26 runs the item lit when its type is 1, sending the screen the item's command.
 * The bar is open while an item is lit: show lights one, a press on an item lights and runs it,
 * close puts the light out; while the bar is enabled, left and right (3, 4) move the light and
 * fire (7) runs it.
 */
public final class MenuBar extends BaseScreen {
    private final int[] types = new int[3];
    private final int[] commands = new int[3];
    /** The item lit, -1 when the bar is closed. */
    public int selected = -1;
    public boolean enabled = true;

    public MenuBar(GameContext context) {
        super(context);
    }

    public final void load() {
        this.root = Panel.cast(commonData.get(10));
    }

    public final void show(int item) {
        this.selected = item;
        this.refresh();
    }

    public final void refresh() {
        for (int i = 0; i < 3; ++i) {
            ((Panel)this.root.childAt(i)).childAt(0).setVisible(i == this.selected);
        }
    }

    public final void close() {
        this.show(-1);
    }

    public final void clear() {
        for (int i = 0; i < 3; ++i) {
            this.types[i] = 0;
        }
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setItemType(int item, int type) {
        this.types[item] = type;
    }

    public final void setItemCommand(int item, int command) {
        this.commands[item] = command;
    }

    public final void setBounds(int x, int y, int width, int height) {
        this.root.setBounds((short)x, (short)y, (short)width, (short)height);
    }

    public final boolean handleCommand(int command) {
        return command == 26 && this.selected != -1 && this.types[this.selected] == 1
                && this.context.handleCommand(this.commands[this.selected]);
    }

    public final boolean handleAction(int key) {
        if (!this.enabled) {
            return false;
        }
        if (key == 3 || key == 4) {
            this.show(this.selected == -1 ? 0 : (this.selected + (key == 3 ? 2 : 1)) % 3);
            return true;
        }
        return key == 7 && this.handleCommand(26);
    }

    public final boolean handleKeyDown(byte type, short[] point) {
        for (int i = 0; i < 3; ++i) {
            if (Labels.hitTest(this.root.childAt(i), point)) {
                this.show(i);
                return this.handleCommand(26);
            }
        }
        return false;
    }

    /** A release or a tap on the bar stays with it. */
    public final boolean handleKeyUp(byte type, short[] point) {
        return Labels.hitTest(this.root, point);
    }

    public final boolean handleDrag(byte type, short[] point, short[] start, short[] end) {
        return Labels.hitTest(this.root, end);
    }
}
