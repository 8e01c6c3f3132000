// Slot referring to one item by index
public final class Slot {

    public boolean pinned;
    public boolean equipped;
    public int itemIndex;
    public int slotId;

    // Empty slot
    public Slot() {
        // -1 in both fields marks a slot with no id and no item yet.
        this.slotId = -1;
        this.itemIndex = -1;
    }

    // Text for this slot's item
    public final TextBuffer getItemText() {
        // The text is fetched before updateItem runs, so the returned text does not reflect that
        // call.
        TextBuffer text = Labels.getText(this.itemIndex);
        if(this.equipped) {
            Labels.updateItem(-1, this.itemIndex);
        }

        return text;
    }

    public final void readState(Stream stream) {
        // Only slotId and pinned are saved and restored; equipped and itemIndex keep whatever they
        // held before.
        this.slotId = stream.readByte();
        this.pinned = stream.readBoolean();
    }

    public final void writeState(Stream stream) {
        stream.writeByte((byte)this.slotId);
        stream.writeBoolean(this.pinned);
    }
}
