/**
 * The game's state, reached through App.getSettings(): the game events that screens and scenes
 * post, kept in order until cleared, and the player's profile (which note categories are unlocked
 * and the one shown last). The profile is part 0 of the save.
 */
public final class Settings {
    /** The events posted since the last clear, three ints each: the event and its two values. */
    private final IntList events = new IntList();
    /** The note categories 0 to 7 (those of App's history); all unlocked at first. */
    private final CheckSetB categories = new CheckSetB();
    /** The note category selected last, -1 for none. */
    public byte lastSlot = -1;
    /** The player's results, which the results screen shows. */
    public final PlayerStats stats = new PlayerStats();

    /** The settings text: text 7. */
    public final TextBuffer getText() {
        return Labels.getText(7);
    }

    /** Posts a game event with its two values after those posted before. */
    public final void notifyEvent(int event, int first, int second) {
        int size = this.events.size;
        this.events.setSize(size + 3);
        this.events.set(event, size);
        this.events.set(first, size + 1);
        this.events.set(second, size + 2);
    }

    /** Drops the events posted so far. */
    public final void clearEvents() {
        this.events.setSize(0);
    }

    /** The level of the game in progress: the save state's (part 1 of the save), 6 at first. */
    public final int getLevel() {
        return App.getInstance().getSaveState().version;
    }

    /**
     * The three parts the results screen shows unlocked: entries 0, 1 and 3 of the save state, the
     * ones GameScreen3.unlockFeatures unlocks.
     */
    public final boolean isFirstUnlocked() {
        return App.getInstance().getSaveState().primary.isFlagSet(0);
    }

    public final boolean isSecondUnlocked() {
        return App.getInstance().getSaveState().primary.isFlagSet(1);
    }

    public final boolean isThirdUnlocked() {
        return App.getInstance().getSaveState().primary.isFlagSet(3);
    }

    public final boolean isUnlocked(int category) {
        return this.categories.isSet(category);
    }

    /** Reads what writeState wrote, in the same order: 10 bytes. */
    public final void readState(Stream stream) {
        this.categories.read(stream);
        this.lastSlot = stream.readByte();
    }

    public final void writeState(Stream stream) {
        this.categories.write(stream);
        stream.writeByte(this.lastSlot);
    }
}
