/**
 * Wraps a two-slot int array whose slots both start at -1; getFirst and setFirst use slot 0, and
 * getSecond and setSecond use slot 1.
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
        return this.values[0];
    }

    public final void setFirst(int value) {
        this.values[0] = value;
    }

    public final int getSecond() {
        return this.values[1];
    }

    public final void setSecond(int value) {
        this.values[1] = value;
    }
}
