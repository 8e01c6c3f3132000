/**
 * The application: the Engine that EngineFactory supplies, reachable by every part of the game
 * through getInstance().
 */
public final class App extends Engine {
    private static App instance;
    /** The screen on show, which receives screen commands. */
    public GameContext screen;
    /** The screen being loaded to take the place of the one on show. */
    private GameContext next;
    /** Where the pointer went down. */
    private final short[] pressPoint = new short[2];
    private final SymbolTable symbolTable = new SymbolTable();
    private CheatList cheats;
    private CheatCode cheatCode;
    /** The sound manager: master volume, sound on/off, the sound bank and its channel. */
    private Brightness sound;
    /** The game's state: the events posted and the player's profile (part 0 of the save). */
    private final Settings settings = new Settings();
    /** The board's notebook (part 3 of the save). */
    private final Progress progress = new Progress();
    /** The save: two record buffers that parts 0 to 3 are written to and restored from. */
    private Dispatcher dispatcher;
    /** Part 1 of the save: the unlocked entries and the game left in progress. */
    private SaveState saveState;
    /** The notes: for each category 0 to 5 and 7 (other), the ids of the texts filed under it. */
    private final ObjectList history = createHistory();

    public App() {
        instance = this;
        this.createCheats();
        this.sound = Brightness.getInstance();
        this.loadProgress();
        BaseScreen.commonData = GraphicsUtil.load(32769).data;
        this.show(32);
    }

    /** Starts loading the screen with that id; it is shown once it has loaded. */
    public final void show(int id) {
        if (id == 32) {
            this.next = new StartScene();
        }
        this.next.createChildren();
    }

    public static App getInstance() {
        return instance;
    }

    public final GameContext getScreen() {
        return this.screen;
    }

    public final Settings getSettings() {
        return this.settings;
    }

    public final SymbolTable getSymbolTable() {
        return this.symbolTable;
    }

    public final CheatList getCheats() {
        return this.cheats;
    }

    public final Brightness getAudio() {
        return this.sound;
    }

    public final Dispatcher getDispatcher() {
        return this.dispatcher;
    }

    public final SaveState getSaveState() {
        return this.saveState;
    }

    public final Progress getProgress() {
        return this.progress;
    }

    public final ObjectList getHistory() {
        return this.history;
    }

    /**
     * Makes the save state and the Dispatcher, writes the fresh state into it, then restores the
     * newest save over it; with no save, or one the Dispatcher refuses, the fresh state stays.
     */
    private void loadProgress() {
        this.saveState = new SaveState();
        this.saveState.primary = new CheckSetC();
        this.dispatcher = new Dispatcher();
        this.dispatcher.dispatchAll();
        this.dispatcher.processFrame();
    }

    private static ObjectList createHistory() {
        ObjectList history = new ObjectList();
        for (int i = 0; i < 8; ++i) {
            history.add(new IdSet(20));
        }
        return history;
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
            if (this.screen != null) {
                if (released) {
                    this.screen.canMove(action);
                } else {
                    this.screen.canSelect(action);
                }
            }
        }
    }

    /** Pointer press (9) and drag (10) go to the screen as they come, a release (11) as a tap too. */
    public final void handleEvent(short type, short x, short y) {
        if (this.screen == null || type < 9 || type > 11) {
            return;
        }
        short[] pointer = this.screen.pointerPosition;
        pointer[0] = x;
        pointer[1] = y;
        if (type == 9) {
            this.pressPoint[0] = x;
            this.pressPoint[1] = y;
        }
        if (type == 11) {
            this.screen.checkSequence((byte)type, pointer);
            this.screen.routeEventWithData((byte)type, this.pressPoint, pointer);
        } else {
            this.screen.handleSequence((byte)type, pointer);
        }
    }

    public final void tick(int dt) {
        if (this.next != null && this.next.isFinished()) {
            if (this.screen != null) {
                this.screen.exit();
            }
            this.screen = this.next;
            this.next = null;
            this.screen.onLoad();
            this.screen.enter();
        }
        this.cheatCode.matcher.tick(dt);
        Engine.updateActors(dt);
        // Saves the newest buffer when a part of the save was written since the last save.
        this.dispatcher.isReady();
    }

    public final void pause() {
    }

    public final void resume() {
    }
}
