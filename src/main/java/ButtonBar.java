/**
 * The cover a dialog lays over its screen's layer: its root, element 1 of the common pack, sits at
 * a given place among the layer's children, shows and hides with the dialog, and covers either the
 * whole layer (reset) or a given rectangle (setBounds).
 */
public final class ButtonBar extends BaseScreen {
    public ButtonBar(GameContext context) {
        super(context);
    }

    public final void load() {
        this.root = Panel.cast(commonData.get(1));
    }

    public final void detach() {
        this.root.setParent(null);
    }

    public final void setShown(boolean shown) {
        this.root.setVisible(shown);
    }

    /** Marks the cover for drawing again. */
    public final void refresh() {
        this.root.refresh();
    }

    public final void reset() {
        this.root.setBounds((short) 0, (short) 0, this.root.parent.width, this.root.parent.height);
    }

    public final void setBounds(short x, short y, short width, short height) {
        this.root.setBounds(x, y, width, height);
    }
}
