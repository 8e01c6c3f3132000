/**
 * The hub screen's message box (BattleScene2): its root, element 11 of the common pack, holds the
 * label that show puts message n in (text n). It keeps the battle scene's phase too (BattleScene):
 * one begins, then finishes or is cancelled; while none runs the box is locked, and while a phase
 * runs it takes the keys released. It is active while it is on the hub's layer.
 */
public final class MessageBox extends BaseScreen {
    public Panel2 label;
    /** The message shown, -1 for none. */
    public int message = -1;
    private boolean running;
    private boolean active;

    public MessageBox(GameContext context) {
        super(context);
    }

    public final void load() {
        this.root = Panel.cast(commonData.get(11));
        this.label = Panel2.cast(this.root.childAt(0));
    }

    public final void attach(Panel layer) {
        super.attach(layer);
        this.active = true;
        this.refresh();
    }

    public final void release() {
        this.active = false;
        super.release();
    }

    public final void show(int message) {
        this.message = message;
        this.refresh();
    }

    public final void refresh() {
        this.root.setVisible(this.message != -1);
        if (this.message != -1) {
            LayoutUtils.setText(this.label, Labels.getText(this.message));
        }
    }

    public final boolean isActive() {
        return this.active;
    }

    public final boolean isLocked() {
        return !this.running;
    }

    public final boolean canAdvance() {
        return this.running;
    }

    public final void beginPhase() {
        this.running = true;
    }

    public final void finishPhase() {
        this.running = false;
    }

    /** Ends the phase and takes the message away. */
    public final void cancel() {
        this.running = false;
        this.show(-1);
    }

    public final boolean accepts(int key) {
        return this.running;
    }
}
