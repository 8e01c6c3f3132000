/**
 * Sound on or off for the whole game. While it is off no clip starts (SoundPlayer.play), and
 * turning it off stops the sound channels at once.
 */
public final class AudioPlayer {
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
        if (!on) {
            Brightness.getInstance().stop();
        }
    }
}
