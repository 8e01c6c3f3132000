/**
 * The icons of the six entries, each with two palettes (variants), read from one pack (pack 48):
 * entry i's picture at element 3i, its variants at 3i+1 and 3i+2.
 */
public final class IconTable extends BaseScreen {
    public IconSet[] icons = new IconSet[6];
    public DataBlock[] variants = new DataBlock[12];

    public IconTable(GameContext context) {
        super(context);
    }

    public final void create() {
        this.assets = GraphicsUtil.load(1572912);
    }

    public final void load() {
        for (int i = 0; i < 6; ++i) {
            this.icons[i] = IconSet.cast(this.assets.data.get(3 * i));
            this.variants[2 * i] = DataBlock.cast(this.assets.data.get(3 * i + 1));
            this.variants[2 * i + 1] = DataBlock.cast(this.assets.data.get(3 * i + 2));
        }
    }

    /** Entry index's picture in palette variant (0 or 1); the same picture each time, recoloured. */
    public final IconSet getIcon(int index, int variant) {
        this.icons[index].setData(this.variants[2 * index + variant]);
        return this.icons[index];
    }

    public final void release() {
        super.release();
        GraphicsUtil.release(this.assets);
    }
}
