// Scripted tutorial driven by a static step table
public final class Tutorial extends Entity {

    /**
     * 10 means waiting for the event expected by currentState. emit sets this field to
     * currentState on a match, which makes isDone true until reset.
     */
    public int phase = 10;
    /**
     * Identifies the event emit waits for; reset moves it on by one.
     */
    public int currentState;
    /**
     * Shared by all instances and read only through valueAt.
     */
    public static int[] program;

    static {
        // Filled once when the class loads, with 114 entries in the fixed order given here.
        int[] steps = new int[114];
        steps[0] = -128;
        steps[1] = -127;
        steps[2] = -126;
        steps[3] = 169;
        steps[4] = -124;
        steps[5] = -127;
        steps[6] = -126;
        steps[7] = 169;
        steps[8] = -125;
        steps[9] = 10;
        steps[10] = 0;
        steps[11] = -124;
        steps[12] = -127;
        steps[13] = -126;
        steps[14] = 170;
        steps[15] = -125;
        steps[16] = 10;
        steps[17] = 0;
        steps[18] = -124;
        steps[19] = -127;
        steps[20] = -126;
        steps[21] = 171;
        steps[22] = -125;
        steps[23] = 10;
        steps[24] = 0;
        steps[25] = -125;
        steps[26] = 10;
        steps[27] = 2;
        steps[28] = -124;
        steps[29] = -127;
        steps[30] = -126;
        steps[31] = 172;
        steps[32] = -125;
        steps[33] = 10;
        steps[34] = 0;
        steps[35] = -125;
        steps[36] = 10;
        steps[37] = 2;
        steps[38] = -124;
        steps[39] = -127;
        steps[40] = -126;
        steps[41] = 173;
        steps[42] = -125;
        steps[43] = 10;
        steps[44] = 0;
        steps[45] = -125;
        steps[46] = 10;
        steps[47] = 2;
        steps[48] = -124;
        steps[49] = -127;
        steps[50] = -126;
        steps[51] = 174;
        steps[52] = -125;
        steps[53] = 10;
        steps[54] = 0;
        steps[55] = -125;
        steps[56] = 10;
        steps[57] = 2;
        steps[58] = -124;
        steps[59] = -127;
        steps[60] = -126;
        steps[61] = 175;
        steps[62] = -125;
        steps[63] = 10;
        steps[64] = 0;
        steps[65] = -125;
        steps[66] = 10;
        steps[67] = 1;
        steps[68] = -125;
        steps[69] = 10;
        steps[70] = 2;
        steps[71] = -124;
        steps[72] = -127;
        steps[73] = -126;
        steps[74] = 176;
        steps[75] = -125;
        steps[76] = 0;
        steps[77] = 3;
        steps[78] = -125;
        steps[79] = 10;
        steps[80] = 0;
        steps[81] = -125;
        steps[82] = 10;
        steps[83] = 1;
        steps[84] = -125;
        steps[85] = 10;
        steps[86] = 2;
        steps[87] = -124;
        steps[88] = -127;
        steps[89] = -126;
        steps[90] = 177;
        steps[91] = -125;
        steps[92] = 0;
        steps[93] = 3;
        steps[94] = -125;
        steps[95] = 13;
        steps[96] = 0;
        steps[97] = -125;
        steps[98] = 13;
        steps[99] = 1;
        steps[100] = -125;
        steps[101] = 13;
        steps[102] = 2;
        steps[103] = -125;
        steps[104] = 10;
        steps[105] = 0;
        steps[106] = -125;
        steps[107] = 10;
        steps[108] = 1;
        steps[109] = -125;
        steps[110] = 10;
        steps[111] = 2;
        steps[112] = -124;
        steps[113] = -123;
        program = steps;
    }

    public final int getLength() {
        // Returns a fixed value that does not depend on the length of program.
        return 178;
    }

    private static boolean isCountThree() {
        // Compares counter (2, 0) with 3; isCountSix reads getFlagValue (1, 0) instead of a
        // counter, and isCountOne compares counter (1, 0) with 1.
        return App.getInstance().getSettings().getCounter(2, 0) == 3;
    }

    private static boolean isCountSix() {
        return App.getInstance().getSettings().getFlagValue(1, 0) == 6;
    }

    private static boolean isCountOne() {
        return App.getInstance().getSettings().getCounter(1, 0) == 1;
    }

    private void rotateForward() {
        if(isCountSix()) {
            Settings settings = App.getInstance().getSettings();
            // Only when flag value (1, 0) is 6: sets counter 1 with the current counter (1, 0) and
            // 9.
            settings.setCounter(1, settings.getCounter(1, 0), 9);
        }

    }

    private void rotateBack() {
        if(isCountOne()) {
            Settings settings = App.getInstance().getSettings();
            // Only when counter (1, 0) is 1: sets counter 1 with 6 and the flag value (1, 0).
            settings.setCounter(1, 6, settings.getFlagValue(1, 0));
        }

    }

    // Moves on when the event expected by the current state arrives
    public final void emit(int event, int first, int second) {
        boolean matched = false;
        int value;
        // Nothing matches unless the phase is 10, so events arriving after a match are ignored
        // until reset.
        if(this.phase == 10) {
            if(event == 8) {
                if(this.currentState == 1) {
                    matched = true;
                }
            } else if(event == 3) {
                if(this.currentState == 8) {
                    matched = true;
                }
            } else if(event == 11) {
                if(this.currentState == 7) {
                    matched = true;
                }
            } else if(event == 32) {
                // Event 32 serves three states: state 2 needs isCountThree, state 5 needs
                // isCountSix and then calls rotateBack, and state 6 needs isCountOne.
                if(this.currentState == 2) {
                    if(isCountThree()) {
                        matched = true;
                    }
                } else if(this.currentState == 5) {
                    if(isCountSix()) {
                        matched = true;
                        this.rotateBack();
                    }
                } else if(this.currentState == 6 && isCountOne()) {
                    matched = true;
                }
            } else if(event == 24) {
                // Event 24 ignores currentState and matches when the program entry at the
                // inherited position is -128, clearing the settings events first.
                value = this.valueAt(this.position);
                if(value == -128) {
                    App.getInstance().getSettings().clearEvents();
                    matched = true;
                }
            } else if(event == 27) {
                if(this.currentState == 3) {
                    matched = true;
                }
            } else if(event == 34 && this.currentState == 4 && first == 6 && second == 0) {
                matched = true;
                this.rotateForward();
            }
        }

        if(matched) {
            // On a match, the phase takes the matched state, so getBuffer shows that state's text,
            // and the entity then skips to its next marker.
            this.phase = this.currentState;
            this.skipToMarker();
        }

    }

    public final void readState(Stream stream) {
        super.readState(stream);
        // Reads currentState then phase after the inherited state, each a byte, the same order and
        // widths writeState uses.
        this.currentState = stream.readByte();
        this.phase = stream.readByte();
    }

    public final void writeState(Stream stream) {
        super.writeState(stream);
        stream.writeByte((byte)this.currentState);
        stream.writeByte((byte)this.phase);
    }

    /** The text of the step it waits for: the one after the -126 of the record at position. */
    public final int getHintId() {
        this.mark = this.position;
        while (this.nextFirst() != -126) {
        }
        return this.nextFirst();
    }

    // Tutorial finished?
    public final boolean isDone() {
        return this.phase != 10;
    }

    // Text for the current phase
    public final TextBuffer getBuffer() {
        return Labels.getPhaseText(this.phase);
    }

    // Back to waiting, moving on to the next state
    public final void reset() {
        // A phase of 0 skips to the next marker once more before waiting again. For example, phase
        // 3 with state 3 becomes phase 10 with state 4.
        if(this.phase == 0) {
            this.skipToMarker();
        }

        this.phase = 10;
        ++this.currentState;
    }

    public final int valueAt(int index) {
        // The index must lie between 0 and 113, the bounds of program.
        return program[index];
    }

    public final int getStart() {
        // Both getStart and getEnd return fixed values, 179 and 180.
        return 179;
    }

    public final int getEnd() {
        return 180;
    }
}
