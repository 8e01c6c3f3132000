/**
 * The icon the minimap (PlayScreen) shows at its right for an entry (0 to 5) in its icon states:
 * the entry's picture, element 0 of its pack (Labels.getResourceId(entry, 0)). start shows it, stop
 * hides it.
 */
public final class ButtonIcon extends BaseScreen {
    public int entry;
    public Sprite sprite;

    public ButtonIcon(int entry) {
        super(null);
        this.entry = entry;
    }

    public final void create() {
        this.assets = GraphicsUtil.load(Labels.getResourceId(this.entry, 0));
    }

    public final void load() {
        this.sprite = Sprite.cast(this.assets.data.get(0));
    }

    public final void attach(Panel parent) {
        this.sprite.setParent(parent);
    }

    public final void release() {
        this.sprite.setParent(null);
        this.sprite = null;
        GraphicsUtil.release(this.assets);
    }

    public final void start() {
        this.sprite.setVisible(true);
    }

    public final void stop() {
        this.sprite.setVisible(false);
    }
}
