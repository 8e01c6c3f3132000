import java.util.Hashtable;

/**
 * The application: the Engine that EngineFactory supplies, reachable by every part of the game
 * through getInstance(). It is the screen manager: show, the screens' transitions in tick, pause
 * and resume, reset.
 */
public final class App extends Engine {
    private static App instance;
    /** The screen on show, which receives screen commands. */
    public GameContext screen;
    /** The screen being loaded to take the place of the one on show. */
    private GameContext next;
    /** The screens show(id) made, by id: each is made once and shown again as it was left. */
    private final Hashtable screens = new Hashtable();
    /** The id of the screen that was on show before the one on show now. */
    private int lastScreen;
    /** Where the screen on show is: 0 in its intro, 1 entered, 2 in its outro. */
    private int step;
    /** Whether the screen on show has had onPause and waits for onResume. */
    private boolean paused;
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

    /**
     * Shows the screen with that id: the one show(id) made before, else a new one made by the
     * constructor with that id. An id with no screen class, or that of the screen on show,
     * shows nothing new: then it returns false.
     */
    public final boolean show(int id) {
        Integer key = new Integer(id);
        GameContext made = (GameContext)this.screens.get(key);
        if (made == null) {
            made = this.make(id);
        }
        if (made != null && made != this.screen) {
            this.screens.put(key, made);
            this.show(made);
            return true;
        }
        return false;
    }

    private GameContext make(int id) {
        if (id == 32) {
            return new StartScene();
        }
        if (id == 38) {
            return new LevelScreen();
        }
        if (id == 34) {
            return new GameScreen4();
        }
        if (id == 29) {
            return new GameScreen3(new OptionList(this.saveState));
        }
        if (id == 31) {
            return new PartyScreen();
        }
        if (id == 30) {
            return new GameScreen2();
        }
        if (id == 35) {
            return new BattleScene2();
        }
        return null;
    }

    /**
     * Starts loading the screen; it takes the place of the one on show once it has loaded and the
     * outro of that one is over.
     */
    public final void show(GameContext screen) {
        this.next = screen;
        screen.createChildren();
    }

    /** Forgets the screens show(id) made, so that each is made afresh when it is shown next. */
    public final void reset() {
        this.screens.clear();
    }

    public final int getLastScreen() {
        return this.lastScreen;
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
        this.dispatcher.restore();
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

    /**
     * A key press goes to the cheat-code watcher first, which keeps the keys of a cheat entry; the
     * soft keys (9, 10) send the screen their commands, other keys go to canSelect and, when it
     * declines them, to canPlace. A release goes to canMove.
     */
    public final void update(int action, boolean released) {
        if (released || !this.cheatCode.handleKey(action, GameCanvas.app.paused)) {
            super.update(action, released);
            if (this.screen != null) {
                if (released) {
                    this.screen.canMove(action);
                } else if (action == 9 || action == 10) {
                    this.screen.handleCommand(action == 9 ? this.screen.leftSoftKeyCommand : this.screen.rightSoftKeyCommand);
                } else if (!this.screen.canSelect(action)) {
                    this.screen.canPlace(action);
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

    /**
     * One frame: the screen on show is entered (onDraw) once its intro is over (canLeave); once it
     * is entered and another screen is asked for, its outro starts (onHide). When the next screen
     * has loaded and that outro is over (canEnter), the screen on show exits and the next is
     * bound, entered and starts its intro (onLoad, enter, onUpdate). Then the actors update.
     */
    public final void tick(int dt) {
        GameContext shown = this.screen;
        if (shown != null && this.step == 0 && shown.canLeave()) {
            this.step = 1;
            shown.onDraw();
        }
        if (shown != null && this.step == 1 && this.next != null) {
            this.step = 2;
            shown.onHide();
        }
        if (this.next != null && this.next.isFinished() && (shown == null || this.step == 2 && shown.canEnter())) {
            if (shown != null) {
                this.lastScreen = shown.screenId;
                shown.exit();
            }
            this.screen = this.next;
            this.next = null;
            this.step = 0;
            this.screen.onLoad();
            this.screen.enter();
            this.screen.onUpdate();
        }
        this.cheatCode.timer.tick(dt);
        Engine.updateActors(dt);
        this.settings.processEvents();
        // Saves the newest buffer when a part of the save was written since the last save.
        this.dispatcher.save();
    }

    /** The MIDlet's pause (5): the screen on show gets onPause, once until the resume. */
    public final void pause() {
        if (this.screen != null && !this.paused) {
            this.paused = true;
            this.screen.onPause();
        }
    }

    /** The MIDlet's resume (6): the screen that had onPause gets onResume. */
    public final void resume() {
        if (this.paused) {
            this.paused = false;
            this.screen.onResume();
        }
    }
}
