/**
 * Two-int holder; both values read -1 until set, and PlayerState copies them into its count.
 */
public final class IntPair {
    public int[] values = null;

    public IntPair() {
        int[] list = this.values = new int[2];

        for (int index = 0; index < list.length; ++index) {
            list[index] = -1;
        }

    }

    public final int getFirst() {
        int[] list = this.values;
        return list[0];
    }

    public final void setFirst(int value) {
        int[] list = this.values;
        byte index = 0;
        list[index] = value;
    }

    public final int getSecond() {
        int[] list = this.values;
        byte index = 1;
        return list[index];
    }

    public final void setSecond(int value) {
        int[] list = this.values;
        byte index = 1;
        list[index] = value;
    }
}
