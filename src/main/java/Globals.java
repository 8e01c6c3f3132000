/**
 * The objects the whole game shares, reachable through getInstance(): the sound manager
 * (brightness, which Brightness registers itself in) and the platform settings (config).
 */
public final class Globals {
    private static Globals instance;
    public Brightness brightness;
    public Platform config = Platform.getInstance();

    public static Globals getInstance() {
        if (instance == null) {
            instance = new Globals();
        }

        return instance;
    }
}
