// Hands the given source to Labels for loading
public final class GameBootstrap {

    public static void initialize(Quad quad) {
        // Does nothing besides passing the quad to Labels.load.
        Labels.load(quad);
    }
}
