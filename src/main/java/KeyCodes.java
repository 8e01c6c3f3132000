/**
 * The device's key codes, as the phone host reports them to Canvas.keyPressed. Keys the device
 * lacks get codes it never sends.
 */
public final class KeyCodes {
    public static int getUpKey() {
        return -1;
    }

    public static int getDownKey() {
        return -2;
    }

    public static int getLeftKey() {
        return -3;
    }

    public static int getRightKey() {
        return -4;
    }

    public static int getFireKey() {
        return -5;
    }

    public static int getLeftSoftKey() {
        return -6;
    }

    public static int getRightSoftKey() {
        return -7;
    }

    public static int getClearKey() {
        return -8;
    }

    public static int getBackKey() {
        return -11;
    }

    public static int getStarKey() {
        return 42;
    }

    public static int getPoundKey() {
        return 35;
    }

    public static int getCameraKey() {
        return -24;
    }

    public static int getVolumeUpKey() {
        return -36;
    }

    public static int getVolumeDownKey() {
        return -37;
    }

    public static int getSendKey() {
        return -10;
    }

    public static int getEndKey() {
        return -12;
    }

    public static int getMenuKey() {
        return -22;
    }

    /**
     * Not a device key: the command a timed screen sends itself when its time is up (ResultScreen
     * and BonusScreen send it as -75).
     */
    public static int getExitKey() {
        return -75;
    }
}
