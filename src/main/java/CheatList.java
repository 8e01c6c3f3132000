/**
 * The app's cheats in 19 slots, each cheat in the slot its mode names; an empty slot holds null.
 */
public final class CheatList {
    private final IntArrayHolder[] cheats = new IntArrayHolder[19];

    public final IntArrayHolder get(int index) {
        return this.cheats[index];
    }

    public final void add(IntArrayHolder cheat) {
        this.cheats[cheat.mode] = cheat;
    }
}
