/**
 * A cursor over int values exposed by valueAt. position marks a record start, and mark reads
 * forward from it. skipToMarker moves position to the next -127 or -123. nextFirst to nextFourth
 * each step mark once and read the value there. resetToMark returns mark to position when it sits
 * on -124.
 */
public abstract class Entity {
    public int position;
    public int mark;

    /**
     * Passes only when the settings accept priority, x and y, checked in that order.
     */
    public final boolean isAllowed(int x, int y, int priority) {
        Settings settings = App.getInstance().getSettings();
        if (settings.acceptsPriority(priority) && settings.acceptsX(x) && settings.acceptsY(y)) {
            return true;
        }

        return false;
    }

    /**
     * Always moves at least one step and loops until one of the two marker values appears.
     */
    public final void skipToMarker() {
        int value;
        do {
            this.position++;
            value = this.valueAt(this.position);
        } while (value != -127 && value != -123);

        this.mark = this.position;
    }

    public abstract TextBuffer getBuffer();

    public abstract int valueAt(int position);

    public final int nextFirst() {
        this.mark++;
        return this.valueAt(this.mark);
    }

    public final int nextSecond() {
        this.mark++;
        return this.valueAt(this.mark);
    }

    public final int nextThird() {
        this.mark++;
        return this.valueAt(this.mark);
    }

    public final boolean isNotMarker() {
        return this.valueAt(this.mark) != -124;
    }

    public final int nextFourth() {
        this.mark++;
        return this.valueAt(this.mark);
    }

    public final int getElementSize() {
        return 4;
    }

    public final void resetToMark() {
        if (this.valueAt(this.mark) == -124) {
            this.mark = this.position;
        }
    }

    public abstract int getStart();

    public abstract int getEnd();

    public abstract int getLength();

    public abstract void emit(int event, int first, int second);

    /**
     * Only position is stored, and restoring it also sets mark to the same place.
     */
    public void readState(Stream stream) {
        this.mark = this.position = stream.readInt();
    }

    public void writeState(Stream stream) {
        stream.writeInt(this.position);
    }

    public abstract boolean isDone();

    public abstract void reset();
}
