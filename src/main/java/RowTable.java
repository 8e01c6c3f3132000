/**
 * Holds size RowItem entries plus two header and seven footer slots, each filled by index through
 * the setters. Items are found by id or level and changed in place. pickOther chooses a partner
 * item: a two-item table acts as a pair, and larger tables use their first three items.
 */
public final class RowTable {

    public int size;

    public RowItem[] items;
    public RowHeader[] headers;
    public RowFooter[] footers;

    public RowTable(int size) {
        this.headers = null;
        this.footers = null;
        this.items = null;
        this.size = size;
        this.items = new RowItem[this.size];
        for (int i = 0; i < this.items.length; i++) {
            this.items[i] = null;
        }
        this.headers = new RowHeader[2];
        for (int i = 0; i < this.headers.length; i++) {
            this.headers[i] = null;
        }
        this.footers = new RowFooter[7];
        for (int i = 0; i < this.footers.length; i++) {
            this.footers[i] = null;
        }
    }

    /**
     * Every item slot from 0 to size - 1 must be filled, as each item is released here. Header and
     * footer slots may be empty.
     */
    public final void release() {
        for (int i = 0; i < 2; i++) {
            if (this.headers[i] != null) {
                this.headers[i] = null;
            }
        }
        this.headers = null;
        for (int i = 0; i < 7; i++) {
            if (this.footers[i] != null) {
                this.footers[i] = null;
            }
        }
        this.footers = null;
        for (int i = 0; i < this.size; i++) {
            this.items[i].release();
            this.items[i] = null;
        }
        this.items = null;
    }

    public final void setHeader(RowHeader header, int index) {
        this.headers[index] = header;
    }

    public final void setFooter(RowFooter footer, int index) {
        this.footers[index] = footer;
    }

    public final void setItem(RowItem item, int index) {
        this.items[index] = item;
    }

    /**
     * The id must match an item. With no match findItemById gives null, and the assignment throws.
     */
    public final void setItemLevel(int itemID, int level) {
        RowItem item = findItemById(itemID);
        item.level = level;
    }

    public final void setItemPosition(int itemID, int pos) {
        RowItem item = findItemById(itemID);
        item.position = pos;
    }

    private RowItem findItemById(int itemID) {
        return scanItemsById(itemID);
    }

    public final int getLayout() {
        if (this.size == 2) {
            return 0;
        }
        return 1;
    }

    public final RowHeader getHeader(int index) {
        return this.headers[index];
    }

    public final RowFooter getFooter(int index) {
        return this.footers[index];
    }

    /**
     * Returns the first item with this level, or null if none. scanItemsById instead keeps the
     * last match.
     */
    public final RowItem findItemByLevel(int level) {
        RowItem retItem = null;
        for (int i = 0; i < this.size; i++) {
            if (level == this.items[i].level) {
                retItem = this.items[i];
                break;
            }
        }
        return retItem;
    }

    /**
     * With two items, itemID equal to items[0]'s id gives items[1], and any other id gives
     * items[0]. Otherwise the two indices besides itemID's stay in ascending order, and mode 3
     * picks the lower one. For itemID at index 1, mode 3 gives items[0] and any other mode gives
     * items[2]. An id at index 2, or one not found, leaves indices 0 and 1.
     */
    public final RowItem pickOther(int itemID, int mode) {
        RowItem retItem;
        if (this.size == 2) {
            if (itemID == this.items[0].id) {
                retItem = this.items[1];
            } else {
                retItem = this.items[0];
            }
        } else {
            int itemIdx = indexOfId(itemID);
            int idx1 = 0;
            int idx2 = 1;
            if (itemIdx == 0) {
                idx1 = 1;
                idx2 = 2;
            } else if (itemIdx == 1) {
                idx1 = 0;
                idx2 = 2;
            }
            if (mode == 3) {
                retItem = this.items[idx1];
            } else {
                retItem = this.items[idx2];
            }
        }
        return retItem;
    }

    private RowItem scanItemsById(int itemID) {
        RowItem retItem = null;
        for (int i = 0; i < this.size; i++) {
            if (this.items[i].id == itemID) {
                retItem = this.items[i];
            }
        }
        return retItem;
    }

    private int indexOfId(int itemID) {
        int retIdx = -1;
        // Only the first three items are scanned, so this needs size of at least 3. The last
        // matching index wins.
        for (int i = 0; i < 3; i++) {
            if (this.items[i].id == itemID) {
                retIdx = i;
            }
        }
        return retIdx;
    }

}
