// Holds a list of slots together with their saved state
public final class SaveState {

    public CheckSetC primary;
    public CheckSetC backup;
    public int level = 6;
    public boolean dirty;
    public SlotList slots;
    /**
     * -1 means no slot is selected.
     */
    public int selected = -1;
    public int maxSlots = 9;

    public SaveState() {
        slots = new SlotList();
    }

    // Clear everything
    public final void reset() {
        this.primary = null;
        this.backup = null;

        for(int i = 0; i < slots.size(); i++) {
            final Slot slot = slots.get(i);
        }

        slots.clear();
    }

    // Find a slot by ID
    public final Slot findSlotById(int id) {
        // Returns the first slot whose slotId matches, so with duplicates the earliest added wins;
        // null if none match.
        Slot result = null;
        for(int i = 0; i < slots.size(); i++) {
            if(slots.get(i).slotId == id) {
                result = slots.get(i);
                break;
            }
        }
        return result;
    }

    // A game was left in progress, so it can be continued
    public final boolean canContinue() {
        return this.dirty;
    }

    // Unlock one entry of the primary block
    public final void unlock(int index) {
        this.primary.setFlag(index, true);
    }

    // Add a new slot
    public final void addSlot(Slot slot) {
        slots.add(slot);
    }

    // Read from stream
    public final void readState(Stream stream) {
        // The order must match writeState: primary, each slot in list order, then level and
        // dirty. The slot count is not stored, so the list must already hold the same slots, and
        // primary must be set again after reset.
        this.primary.readState(stream);

        for(int i = 0; i < slots.size(); ++i) {
            final Slot slot = slots.get(i);
            slot.readState(stream);
        }

        this.level = stream.readByte();
        this.dirty = stream.readBoolean();
    }

    // Write to stream
    public final void writeState(Stream stream) {
        // Slots are written in list order with no count, so readState relies on the same list
        // being in place.
        this.primary.writeState(stream);

        for(int i = 0; i < slots.size(); ++i) {
            final Slot slot = slots.get(i);
            slot.writeState(stream);
        }

        stream.writeByte((byte)this.level);
        stream.writeBoolean(this.dirty);
    }
}
