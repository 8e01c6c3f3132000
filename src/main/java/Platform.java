/**
 * Settings for the phone platform the game runs on.
 */
public final class Platform {
    /**
     * Whether a clip the player paused stays paused when the track changes (SoundPlayer.setTrack);
     * off here, so a paused clip is stopped and set back to the start first.
     */
    public boolean keepPaused;

    private static Platform instance;
    private static final TextBuffer PREFIX = new TextBuffer();

    public static Platform getInstance() {
        if (instance == null) {
            instance = new Platform();
        }
        return instance;
    }

    /** The record-store name for name: the program's prefix, which is empty, then name. */
    public final TextBuffer qualify(TextBuffer name) {
        return PREFIX.concat(name);
    }

    /**
     * Bits the master volume level is shifted by (Brightness.computeScaledLevel). This host's
     * VolumeControl takes 0 to 100, which 100 * volume * level >> 16 gives with the level as it is
     * (0 to 255), so the shift is 0.
     */
    public static int levelShift() {
        return 0;
    }
}
