/**
 * The application: the Engine that EngineFactory supplies, reachable by every part of the game
 * through getInstance().
 */
public final class App extends Engine {
    private static App instance;

    public App() {
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public final void handleEvent(short type, short x, short y) {
    }

    public final void tick(int dt) {
    }

    public final void pause() {
    }

    public final void resume() {
    }
}
