/**
 * The game's state, reached through App.getSettings(): the game events that screens and scenes
 * post, kept in order until cleared, the player's profile (which note categories are unlocked, the
 * one shown last and the move the player stored; part 0 of the save) and the round's values.
 */
public final class Settings {
    /** The events posted since the last clear, three ints each: the event and its two values. */
    public final IntList events = new IntList();
    /** The note categories 0 to 7 (those of App's history); all unlocked at first. */
    private final CheckSetB categories = new CheckSetB();
    /** The note category selected last, -1 for none. */
    public byte lastSlot = -1;
    /** The player's results, which the results screen shows. */
    public final PlayerStats stats = new PlayerStats();
    /**
     * The region the board screen (GameScreen2) opens on, -1 when none was chosen: the board then
     * opens on the region selected last (Progress.selectedRegion).
     */
    public int selectedLevel = -1;
    /** The game's board, loaded on first use (getBoardData). */
    private PathGrid board;

    /** The game mode: the hub screens (BaseScreen2) send no show and hide events in mode 6. */
    public int mode;
    /**
     * The round's turn, its count (the hub screens' countdown counts down to it) and whether its
     * screens play effects.
     */
    public int turn;
    public int count;
    public boolean effects;
    /**
     * The player's options for the move entry (GameScreen4): whether its panel opens active, and
     * whether its right soft key gives command -13 in place of -14.
     */
    public boolean optionsEnabled;
    public boolean softKeysSwapped;
    /** The move stored last (storeMove): Y, priority, X; -1 for none. */
    private final int[] move = {-1, -1, -1};
    /** The tutorial the player follows, null when none runs. */
    public Tutorial tutorial;
    /** The move the tutorial's step asks for (X, Y, priority), -1 for none: the round's rules set it. */
    public final int[] askedMove = {-1, -1, -1};
    /** The counter and the flag value of each index (the tutorial reads 1 and 2); the round's rules set them. */
    private final int[] counters = new int[3];
    private final int[] flagValues = new int[3];
    /** The scene the hub screen (BattleScene2) shows: 1, 2, 4, 5, 9, 10 or 11. */
    public int sceneType = 1;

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

    /**
     * The game's board, its regions and doors, from the board pack (pack 220), loaded once: element
     * 0 its columns and rows, element 1 its cells, two ints each (the region plus 1, 0 for none; the
     * kind, 1 passable: a door where two such cells of two regions meet).
     */
    public final PathGrid getBoardData() {
        if (this.board == null) {
            ResourcePack pack = GraphicsUtil.load(7209180);
            int[] size = (int[]) pack.data.get(0);
            this.board = new PathGrid((int[]) pack.data.get(1), 2, size[0], size[1]);
            GraphicsUtil.release(pack);
        }
        return this.board;
    }

    /** Takes the events posted off the queue in order (App, every frame), each to the tutorial when one runs. */
    public final void processEvents() {
        while (this.events.size > 0) {
            int event = this.events.poll();
            int first = this.events.poll();
            int second = this.events.poll();
            if (this.tutorial != null) {
                this.tutorial.emit(event, first, second);
            }
        }
    }

    /** The level of the game in progress: the save state's (part 1 of the save), 6 at first. */
    public final int getLevel() {
        return App.getInstance().getSaveState().level;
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

    public final int getTurn() {
        return this.turn;
    }

    public final int getCount() {
        return this.count;
    }

    public final boolean hasEffects() {
        return this.effects;
    }

    public final boolean isSoftKeysSwapped() {
        return this.softKeysSwapped;
    }

    /**
     * Stores the move the player confirmed, in the order the move entry gives it, and writes the
     * profile for the next save.
     */
    public final void storeMove(int y, int priority, int x) {
        this.move[0] = y;
        this.move[1] = priority;
        this.move[2] = x;
        App.getInstance().getDispatcher().dispatchOne(0);
    }

    /** The move stored last: Y, priority, X (the move entry's panel starts from it). */
    public final int[] getChoices() {
        return this.move;
    }

    public final boolean isTutorialActive() {
        return this.tutorial != null;
    }

    /** Whether the move's X, Y and priority are those the tutorial asks for (Entity.isAllowed). */
    public final boolean acceptsX(int x) {
        return x == this.askedMove[0];
    }

    public final boolean acceptsY(int y) {
        return y == this.askedMove[1];
    }

    public final boolean acceptsPriority(int priority) {
        return priority == this.askedMove[2];
    }

    /** Whether the player is through with the tutorial: none runs. */
    public final boolean isComplete() {
        return this.tutorial == null;
    }

    /** The second value does not change the result. */
    public final int getCounter(int index, int unused) {
        return this.counters[index];
    }

    public final int getFlagValue(int index, int unused) {
        return this.flagValues[index];
    }

    public final void setCounter(int index, int counter, int flagValue) {
        this.counters[index] = counter;
        this.flagValues[index] = flagValue;
    }

    /** The board of commands the hub screen lists (LevelBoardScreen): element 9 of the common pack. */
    public final Board getBoard() {
        return Board.cast(BaseScreen.commonData.get(9));
    }

    /** The round's status, which its first scene shows (command 91): text 58. */
    public final TextBuffer getStatusText() {
        return Labels.getText(58);
    }

    public final boolean isUnlocked(int category) {
        return this.categories.isSet(category);
    }

    /** Reads what writeState wrote, in the same order: 22 bytes. */
    public final void readState(Stream stream) {
        this.categories.read(stream);
        this.lastSlot = stream.readByte();
        for (int i = 0; i < 3; ++i) {
            this.move[i] = stream.readInt();
        }
    }

    public final void writeState(Stream stream) {
        this.categories.write(stream);
        stream.writeByte(this.lastSlot);
        for (int i = 0; i < 3; ++i) {
            stream.writeInt(this.move[i]);
        }
    }
}
