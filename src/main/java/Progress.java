/**
 * The board's notebook, reached through App.getProgress(): for each region 0 to 11 the two choices
 * stored from its slot (an icon 0 to 5 and a label 0 to 8, -1 for none), which icons and labels a
 * slot may take, the regions visited and the region selected last. It is part 3 of the save.
 */
public final class Progress {
    /** The icons a slot may take (0 to 5 are used); all of them at first. */
    public final CheckSetC knownIcons = new CheckSetC();
    /** The labels a slot may take; all of them at first. */
    public final CheckSetB knownLabels = new CheckSetB();
    /** The regions visited; none at first. */
    public final CheckSetC visitedRegions = new CheckSetC();
    /** The region selected last, which the board selects again when no other is chosen. */
    public byte selectedRegion;
    /** For region r, the icon stored at 2r and the label at 2r + 1. */
    private final byte[] slots = new byte[24];

    public Progress() {
        this.visitedRegions.clearAll();
        for (int i = 0; i < this.slots.length; ++i) {
            this.slots[i] = -1;
        }
    }

    /** Stores the choices of a region's slot and writes the notebook for the next save. */
    public final void storeSlot(int region, int icon, int label) {
        this.slots[2 * region] = (byte)icon;
        this.slots[2 * region + 1] = (byte)label;
        App.getInstance().getDispatcher().dispatchOne(3);
    }

    /**
     * The icon stored for the region. The notebook keeps one pair a region, so the second argument
     * (0 at every call) does not change the result.
     */
    public final int getSlotIcon(int region, int index) {
        return this.slots[2 * region];
    }

    /** The label stored for the region; the second argument as in getSlotIcon. */
    public final int getSlotLabel(int region, int index) {
        return this.slots[2 * region + 1];
    }

    /** Whether a slot may take the icon; -1 (no icon) it always may. */
    public final boolean isIconKnown(int icon) {
        return icon == -1 || this.knownIcons.isFlagSet(icon);
    }

    /** Whether a slot may take the label; -1 (no label) it always may. */
    public final boolean isLabelKnown(int label) {
        return label == -1 || this.knownLabels.isSet(label);
    }

    /**
     * Whether the region is a room of the board (App.getSettings().getBoardData()), which has a
     * slot: some cell belongs to it, and it is none of the special regions 8 to 11.
     */
    public final boolean hasRegion(int region) {
        PathGrid grid = App.getInstance().getSettings().getBoardData();
        for (int y = 0; y < grid.height; ++y) {
            for (int x = 0; x < grid.width; ++x) {
                if (grid.getCellRef(x, y) == region && !grid.isSpecial(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the region's label shows under its slot: once the region was visited. */
    public final boolean hasHint(int region) {
        return this.visitedRegions.isFlagSet(region);
    }

    /** Reads what writeState wrote, in the same order: 58 bytes. */
    public final void readState(Stream stream) {
        stream.read(this.slots, this.slots.length);
        this.selectedRegion = stream.readByte();
        this.visitedRegions.readState(stream);
        this.knownIcons.readState(stream);
        this.knownLabels.read(stream);
    }

    public final void writeState(Stream stream) {
        stream.write(this.slots, this.slots.length);
        stream.writeByte(this.selectedRegion);
        this.visitedRegions.writeState(stream);
        this.knownIcons.writeState(stream);
        this.knownLabels.write(stream);
    }
}
