/**
 * A screen of the game: the App's current screen receives the commands.
 */
public class GameContext {
    /** A command for the screen; a screen that takes commands overrides this. */
    public void handleCommand(int command) {
    }
}
