/**
 * Supplies the Engine implementation, a new App on each call.
 */
public final class EngineFactory {
    public static Engine newEngine() {
        return new App();
    }
}
