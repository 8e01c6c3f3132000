/**
 * The game's settings and progress, reached through App.getSettings().
 */
public final class Settings {
    /** The settings text: text 7. */
    public final TextBuffer getText() {
        return Labels.getText(7);
    }
}
