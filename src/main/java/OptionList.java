/**
 * The twelve options that the option list screen (GameScreen3, screen 29) shows, over the save's
 * entries: option i is unlocked while entry i of the save state's primary flags is set. select
 * picks the option that the other members tell of.
 */
public final class OptionList {
    private final SaveState save;
    private int index;
    /** The marks each option has earned, 0 to 3. */
    public final int[] counts = new int[12];

    public OptionList(SaveState save) {
        this.save = save;
    }

    public final void select(int index) {
        this.index = index;
    }

    public final boolean isLocked() {
        return !this.save.primary.isFlagSet(this.index);
    }

    public final int getCount() {
        return this.counts[this.index];
    }

    /** The option's number, as its locked slot shows it: options 2 to 11 are numbers 1 to 10. */
    public final int getValue() {
        return this.index - 1;
    }
}
