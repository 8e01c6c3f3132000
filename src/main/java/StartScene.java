// start screen
public final class StartScene extends GameContext {

    /**
     * Both children are created in createChildren, loaded in onLoad, and released and nulled in
     * exit.
     */
    public LevelScene board;
    public HudPanel panel;

    public StartScene() {
        super(32, 3113055);
        this.setScreenType(2);
    }

    public final void enter() {
        // Panel and board join the layer in that order. The board then shows the settings text
        // with index 7, and sound 4 starts; exit stops the sound player.
        super.enter();
        this.panel.attach(this.layer);
        this.board.attach(this.layer);
        this.panel.setVisible(true);
        this.board.showWithIndex(App.getInstance().getSettings().getText(), 7);
        App.getInstance().getAudio().playSound(4);
    }

    public final boolean handleSequence(byte type, short[] data) {
        boolean handled = false;
        // The board sees events only while active; otherwise super alone handles them.
        if(this.board.active) {
            handled = this.board.handleInput(type, data);
        }

        return handled || super.handleSequence(type, data);
    }

    public final void exit() {
        this.board.release();
        this.board = null;
        this.panel.release();
        this.panel = null;
        super.exit();
        // The sound player is stopped only after super.exit has run.
        App.getInstance().getAudio().stop();
    }

    public final boolean isFinished() {
        // All three must report ready, checked in the order board, panel, super.
        return this.board.isReady() && this.panel.isReady() && super.isFinished();
    }

    public final boolean routeEventWithData(byte type, short[] data, short[] extra) {
        return this.board.handleTouch(type, this.pointerPosition, data, extra) || super.routeEventWithData(type, data, extra);
    }

    public final boolean handleCommand(int key) {
        boolean handled = false;
        // Key 4 plays audio 5 but stays unhandled, so super receives it too.
        if(key == 4) {
            App.getInstance().getAudio().play(5);
        } else if(key == 100) {
            // Key 100 takes the next queued key and handles it by calling handleKey again; super
            // then still receives 100 unless that nested call handled the key.
            handled = this.handleCommand(this.inputQueue.poll());
        }

        return handled || super.handleCommand(key);
    }

    public final void createChildren() {
        super.createChildren();
        this.panel = new HudPanel(this);
        this.panel.create();
        this.board = new LevelScene(this);
        this.board.create();
    }

    public final boolean checkSequence(byte type, short[] data) {
        boolean handled = false;
        // While the board is active, every action is swallowed without being passed to the board
        // or to super.
        if(this.board.active) {
            handled = true;
        }

        return handled || super.checkSequence(type, data);
    }

    public final void onLoad() {
        // Panel and board load only after super.onLoad.
        super.onLoad();
        this.panel.load();
        this.board.load();
    }

    public final boolean canSelect(int key) {
        // Unlike the key checks of GameScreen3, the board is asked only while it is active.
        return (this.board.active && this.board.isActionAllowed(key)) || super.canSelect(key);
    }

    public final boolean canMove(int key) {
        return (this.board.active && this.board.isNavAllowed(key)) || super.canMove(key);
    }

    public final boolean canPlace(int key) {
        return (this.board.active && this.board.isCancelAllowed(key)) || super.canPlace(key);
    }
}
