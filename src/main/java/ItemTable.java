/**
 * Loads one resource pack and exposes nine icon sets, each paired with two data blocks that can be
 * swapped into it. create requests the pack and makes empty arrays. load fills the arrays from
 * pack entries once isReady reports the pack loaded. getItem then returns an icon set with the
 * chosen block applied, and release drops the arrays before releasing the pack.
 */
public final class ItemTable extends BaseScreen {
    public IconSet[] items = null;
    public DataBlock[] entries = null;

    public final void release() {
        this.items = null;
        this.entries = null;
        super.release();
        GraphicsUtil.release(this.assets);
    }

    public final boolean isReady() {
        return this.assets.isLoaded();
    }

    public final void create() {
        this.assets = GraphicsUtil.load(1605681);
        this.items = new IconSet[9];

        int i;
        for (i = 0; i < this.items.length; ++i) {
            this.items[i] = null;
        }

        this.entries = new DataBlock[18];

        for (i = 0; i < this.entries.length; ++i) {
            this.entries[i] = null;
        }

    }

    public final IconSet getItem(int index, int variant) {
        // Index -1 or 9 and above gives null; variant must be 0 or 1 to stay inside this item's
        // pair. The same IconSet comes back each time with its data replaced.
        if (index != -1 && index < 9) {
            IconSet item = this.items[index];
            DataBlock block = this.entries[2 * index + variant];
            item.setData(block);
            return item;
        }

        return null;
    }

    public final void load() {
        for (int i = 0; i < 9; ++i) {
            // Each item uses a group of four entries: 4*i is the icon set, and 4*i+2 and 4*i+3 are
            // its two blocks, while 4*i+1 is not read. For item 3 these are entries 12, 14 and 15.
            int entryIndex = 0 + 4 * i;
            Object entry = this.assets.data.get(entryIndex);
            this.items[i] = IconSet.cast(entry);

            for (int variant = 0; variant < 2; ++variant) {
                entryIndex = 2 + 4 * i + variant;
                entry = this.assets.data.get(entryIndex);
                this.entries[2 * i + variant] = DataBlock.cast(entry);
            }
        }

    }

    public ItemTable(GameContext context) {
        super(context);
    }

    public final void attach(Panel panel) {
    }
}
