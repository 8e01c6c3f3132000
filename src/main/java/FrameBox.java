/**
 * The box the minimap (PlayScreen) draws around its highlight in its popup states: its root,
 * element 12 of the common pack, placed among the minimap's children at a given index. show brings
 * it in front while it is enabled.
 */
public final class FrameBox extends BaseScreen {
    public boolean enabled = true;

    public FrameBox(GameContext context) {
        super(context);
    }

    public final void load() {
        this.root = Panel.cast(commonData.get(12));
    }

    public final void setVisible(boolean visible) {
        this.root.setVisible(visible);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setBounds(short x, short y, short width, short height) {
        this.root.setBounds(x, y, width, height);
    }

    public final void show() {
        if (this.enabled) {
            this.root.activate();
        }
    }
}
