/**
 * The application: the Engine that EngineFactory supplies, reachable by every part of the game
 * through getInstance().
 */
public final class App extends Engine {
    private static App instance;
    /** The screen on show, which receives screen commands. */
    public GameContext screen;
    private final SymbolTable symbolTable = new SymbolTable();
    private CheatList cheats;
    private CheatCode cheatCode;
    /** The sound manager: master volume, sound on/off, the sound bank and its channel. */
    private Brightness sound;

    public App() {
        instance = this;
        this.createCheats();
        this.sound = Brightness.getInstance();
    }

    public static App getInstance() {
        return instance;
    }

    public final GameContext getScreen() {
        return this.screen;
    }

    public final SymbolTable getSymbolTable() {
        return this.symbolTable;
    }

    public final CheatList getCheats() {
        return this.cheats;
    }

    public final Brightness getSound() {
        return this.sound;
    }

    public final Brightness getSoundPlayer() {
        return this.sound;
    }

    public final Brightness getAudio() {
        return this.sound;
    }

    /** Makes the cheat list and the cheat-code watcher from pack 190: arming keys, then cheats. */
    private void createCheats() {
        this.cheats = new CheatList();
        this.cheatCode = new CheatCode();
        ResourcePack pack = GraphicsUtil.load(6226110);
        int[] sequence = (int[])pack.data.get(0);
        this.cheatCode.setSequence(sequence, sequence.length);
        for (int i = 1; i < pack.data.elements.length; ++i) {
            this.cheats.add((IntArrayHolder)pack.data.get(i));
        }
        GraphicsUtil.release(pack);
    }

    /** A key press goes to the cheat-code watcher first, which keeps the keys of a cheat entry. */
    public final void update(int action, boolean released) {
        if (released || !this.cheatCode.handleKey(action, GameCanvas.app.paused)) {
            super.update(action, released);
        }
    }

    public final void handleEvent(short type, short x, short y) {
    }

    public final void tick(int dt) {
        this.cheatCode.matcher.tick(dt);
    }

    public final void pause() {
    }

    public final void resume() {
    }
}
