/**
 * Holds a fixed table of 13 codes, plus a selected code and a mode. setSelected accepts only codes
 * in the table and otherwise falls back to 12, which is also the default and the table's third
 * entry. getMode treats mode 2 as deferring to SystemDefaults.getMode().
 */
public final class SymbolTable {
    private static final int COUNT = 13;
    public short selected = 12;
    public short mode = 2;
    public short[] codes = null;

    public SymbolTable() {
        short[] initial = {3, 10, 12, 13, 4109, 15, 20, 29, 30, 4126, 32, 4138, 8234};
        this.codes = new short[COUNT];
        for (int i = 0; i < COUNT; i++) {
            this.codes[i] = initial[i];
        }
    }

    public static int count() {
        return COUNT;
    }

    /**
     * A linear search that returns -1 when the code is absent.
     */
    public final int indexOf(short code) {
        for (int i = 0; i < COUNT; i++) {
            if (code == this.codes[i]) {
                return i;
            }
        }

        return -1;
    }

    public final short codeAt(int index) {
        return this.codes[index];
    }

    public final short getMode() {
        short mode = this.mode;
        if (mode == 2) {
            mode = SystemDefaults.getMode();
        }
        return mode;
    }

    public final void setSelected(short code) {
        if (this.indexOf(code) != -1) {
            this.selected = code;
        } else {
            this.selected = 12;
        }
    }
}
