/**
 * The heads-up panel a screen shows over its layer: element 0 of the common pack.
 */
public final class HudPanel extends BaseScreen {
    public HudPanel(GameContext context) {
        super(context);
    }

    public final void load() {
        this.root = Panel.cast(commonData.get(0));
    }

    /** Whether the panel stays in front of the layer's other sprites: each time it is shown. */
    public boolean pinned;

    public final boolean isOpen() {
        return this.root.visible;
    }

    public final void setVisible(boolean visible) {
        this.root.setVisible(visible);
        if (visible && this.pinned) {
            this.root.parent.moveToLast(this.root);
        }
    }
}
