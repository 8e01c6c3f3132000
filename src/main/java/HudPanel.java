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

    public final void setVisible(boolean visible) {
        this.root.setVisible(visible);
    }
}
