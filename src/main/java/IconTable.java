/**
 * The six icons a board slot shows (index 0 to 5), each with two palettes (variants 0 and 1), read
 * from one pack (pack 221): icon i at element 4i, its palettes at 4i + 2 and 4i + 3.
 */
public final class IconTable extends BaseScreen {
    public IconSet[] icons;
    public DataBlock[] palettes;

    public IconTable(GameContext context) {
        super(context);
    }

    public final void create() {
        this.assets = GraphicsUtil.load(7241949);
    }

    public final void load() {
        this.icons = new IconSet[6];
        this.palettes = new DataBlock[12];
        for (int i = 0; i < 6; ++i) {
            this.icons[i] = IconSet.cast(this.assets.data.get(4 * i));
            this.palettes[2 * i] = DataBlock.cast(this.assets.data.get(4 * i + 2));
            this.palettes[2 * i + 1] = DataBlock.cast(this.assets.data.get(4 * i + 3));
        }
    }

    /** Icon index in the palette of variant; the same IconSet comes back with its palette put in. */
    public final IconSet getIcon(int index, int variant) {
        IconSet icon = this.icons[index];
        icon.setData(this.palettes[2 * index + variant]);
        return icon;
    }

    public final void release() {
        this.icons = null;
        this.palettes = null;
        super.release();
        GraphicsUtil.release(this.assets);
    }
}
