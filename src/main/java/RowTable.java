/**
 * Keeps size items plus two header slots and seven footer slots, all starting null.
 */
public final class RowTable {

    public int size;

    public RowItem[] itmes;
    public RowHeader[] hds;
    public RowFooter[] ftrs;

    public RowTable(int size) {
        this.hds = null;
        this.ftrs = null;
        this.itmes = null;
        this.size = size;
        this.itmes = new RowItem[this.size];
        for (int i = 0; i < this.itmes.length; i++) {
            this.itmes[i] = null;
        }
        this.hds = new RowHeader[2];
        for (int i = 0; i < this.hds.length; i++) {
            this.hds[i] = null;
        }
        this.ftrs = new RowFooter[7];
        for (int i = 0; i < this.ftrs.length; i++) {
            this.ftrs[i] = null;
        }
    }

    /**
     * release is called on each of the first size items, so every item slot must be filled by
     * then.
     */
    public final void release() {
        for (int i = 0; i < 2; i++) {
            if (this.hds[i] != null) {
                this.hds[i] = null;
            }
        }
        this.hds = null;
        for (int i = 0; i < 7; i++) {
            if (this.ftrs[i] != null) {
                this.ftrs[i] = null;
            }
        }
        this.ftrs = null;
        for (int i = 0; i < this.size; i++) {
            this.itmes[i].release();
            this.itmes[i] = null;
        }
        this.itmes = null;
    }

    public final void setHeader(RowHeader header, int index) {
        this.hds[index] = header;
    }

    public final void setFooter(RowFooter footer, int index) {
        this.ftrs[index] = footer;
    }

    public final void setItem(RowItem item, int index) {
        this.itmes[index] = item;
    }

    /**
     * The id must belong to an item. With no match the lookup gives null and the assignment
     * throws.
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
        return this.hds[index];
    }

    public final RowFooter getFooter(int index) {
        return this.ftrs[index];
    }

    /**
     * Matches on the level field, not the array position, and returns the first match or null.
     */
    public final RowItem findItemByIndex(int index) {
        RowItem retItem = null;
        for (int i = 0; i < this.size; i++) {
            if (index == this.itmes[i].level) {
                retItem = this.itmes[i];
                break;
            }
        }
        return retItem;
    }

    /**
     * With two items, any id other than the first item's yields the first item. With three, the
     * other two positions are taken in ascending order, and mode 3 picks the lower one. For
     * example, an id at position 1 gives position 0 for mode 3 and position 2 otherwise.
     */
    public final RowItem pickOther(int item, int mode) {
        RowItem retItem;
        if (this.size == 2) {
            if (item == this.itmes[0].id) {
                retItem = this.itmes[1];
            } else {
                retItem = this.itmes[0];
            }
        } else {
            // An id at position 2 and an id not found both leave positions 0 and 1.
            int itemIdx = indexOfId(item);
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
                retItem = this.itmes[idx1];
            } else {
                retItem = this.itmes[idx2];
            }
        }
        return retItem;
    }

    /**
     * There is no early exit, so with duplicate ids the last match wins.
     */
    private RowItem scanItemsById(int itemID) {
        RowItem retItem = null;
        for (int i = 0; i < this.size; i++) {
            if (this.itmes[i].id == itemID) {
                retItem = this.itmes[i];
            }
        }
        return retItem;
    }

    private int indexOfId(int itemID) {
        int retIdx = -1;
        // Always reads three entries, so this needs at least three items.
        for (int i = 0; i < 3; i++) {
            if (this.itmes[i].id == itemID) {
                retIdx = i;
            }
        }
        return retIdx;
    }

}
