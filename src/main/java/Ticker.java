/**
 * A line of text that runs across its screen from right to left, coming in again once it has
 * gone: element 1 of the screen's pack, a clipped panel whose first child is the label. It runs
 * while it is attached.
 */
public final class Ticker extends BaseScreen {
    /** How fast the text runs, in pixels a second. */
    public static final int SPEED = 40;
    public Panel2 label;
    /** Milliseconds run since the text last came in. */
    public int elapsed;

    public Ticker(GameContext context) {
        super(context);
    }

    public final void load() {
        this.root = Panel.cast(this.context.pack.data.get(1));
        this.label = Panel2.cast(this.root.childAt(0));
    }

    public final void attach(Panel layer) {
        super.attach(layer);
        this.register();
    }

    /** Shows the text, coming in at the right edge. */
    public final void setText(TextBuffer text) {
        LayoutUtils.setText(this.label, text);
        this.elapsed = 0;
        this.update(0, 0);
    }

    /** Moves the text on; once it has run the panel's width and its own, it starts again. */
    public final void update(int time, int dt) {
        this.elapsed = (this.elapsed + dt) % ((this.root.width + this.label.width) * 1000 / SPEED);
        this.label.setPosition((short) (this.root.width - this.elapsed * SPEED / 1000), this.label.y);
    }

    public final void release() {
        this.unregister();
        this.label = null;
        super.release();
    }
}
