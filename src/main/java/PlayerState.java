/**
 * Tracks a countdown objective over two stages. count starts at the first value of the IntPair,
 * some input events subtract from it with a floor of 0, and event 12 marks the objective finished
 * once count reaches 0 in stage 0 or 1. advance moves stage 0 to 1 and reloads count from the
 * second value, or else moves to stage 2, notifying settings each time. readState and writeState
 * use the same order: count, phase, finished.
 */
public final class PlayerState extends Objective {
    public int count;
    public IntPair stats;
    public boolean finished;
    /**
     * 0 and 1 are the counting stages; advance sets 2 and event 17 sets 3.
     */
    public int phase;

    public final void onEvent(int event) {
        if (event == 15) {
            this.count = 0;
        } else if (event == 17) {
            this.phase = 3;
        }

    }

    /**
     * Events 6 and 28 take 2, event 22 takes 4, and event 31 takes the rules value for column and
     * row; only event 31 reads column and row.
     */
    public final void onInput(int event, int column, int row) {
        if (event == 6) {
            this.reduceCount(2);
        } else if (event == 12) {
            this.updateFinished();
        } else if (event == 22) {
            this.reduceCount(4);
        } else if (event == 28) {
            this.reduceCount(2);
        } else if (event == 31) {
            this.applyScore(column, row);
        }

    }

    public final void readState(Stream stream) {
        this.count = stream.readInt();
        // phase is stored as one byte, so it round-trips only within -128 to 127.
        this.phase = stream.readByte();
        this.finished = stream.readBoolean();
    }

    public final void writeState(Stream stream) {
        stream.writeInt(this.count);
        stream.writeByte((byte) this.phase);
        stream.writeBoolean(this.finished);
    }

    public PlayerState(IntPair stats) {
        this.stats = stats;
        this.phase = 0;
        this.count = this.stats.getFirst();
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void advance() {
        this.finished = false;
        if (this.phase == 0) {
            this.phase = 1;
            this.count = this.stats.getSecond();
            App.getInstance().getSettings().notifyEvent(21);
        } else {
            this.phase = 2;
            App.getInstance().getSettings().notifyEvent(10);
        }

    }

    public final int getKind() {
        return 2;
    }

    public final HudText getIcon() {
        int stage = this.phase;
        int textId = 45;
        if (stage == 0) {
            textId = 44;
        }

        return Labels.getText(textId);
    }

    /**
     * reduceCount already floors count at 0, but readState can load any int, so the clamp is
     * repeated here.
     */
    public final int getCount() {
        int total = this.count;
        if (total < 0) {
            total = 0;
        }

        return total;
    }

    private void updateFinished() {
        int stage = this.phase;
        boolean done;
        // Finished only when the stage is 0 or 1 and count is 0 or less; count 1, or stage 2,
        // gives false.
        if (stage != 0 && stage != 1 || this.count > 0) {
            done = false;
        } else {
            done = true;
        }

        this.finished = done;
    }

    private void reduceCount(int amount) {
        int remaining;
        // count 3 minus 4 gives 0, not -1.
        if (this.count - amount < 0) {
            remaining = 0;
        } else {
            remaining = this.count - amount;
        }

        this.count = remaining;
    }

    private void applyScore(int column, int row) {
        int value = App.getInstance().getSettings().getRules().valueFor(column, row);
        this.reduceCount(value);
    }
}
