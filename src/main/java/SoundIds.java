/**
 * The ids of the sounds the game plays, in the order of their elements in the sound pack
 * (pack 2, loaded by ScreenHolder).
 */
public final class SoundIds {
    private static final int[] IDS = {0, 2, 4, 5, 6, 7, 8, 9, 10, 11, 21};

    /** The pack element of sound id, or -1 when the pack has no such sound. */
    public static int indexOf(int id) {
        for (int i = 0; i < IDS.length; ++i) {
            if (IDS[i] == id) {
                return i;
            }
        }
        return -1;
    }
}
