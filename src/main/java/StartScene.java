// start screen
public final class StartScene extends GameContext {

    /**
     * Both children are created in createChildren, loaded in onLoad, and released and nulled in
     * exit.
     */
    public LevelScene dialog;
    public HudPanel panel;

    public StartScene() {
        super(32, 3113055);
        this.setScreenType(2);
    }

    public final void enter() {
        // Panel and dialog join the layer in that order. The dialog then shows the settings text
        // with index 7, and sound 4 starts; exit stops the sound player.
        super.enter();
        this.panel.attach(this.layer);
        this.dialog.attach(this.layer);
        this.panel.setVisible(true);
        this.dialog.showWithIndex(App.getInstance().getSettings().getText(), 7);
        App.getInstance().getAudio().playSound(4);
    }

    public final boolean handleSequence(byte type, short[] data) {
        boolean handled = false;
        // The dialog sees events only while active; otherwise super alone handles them.
        if(this.dialog.active) {
            handled = this.dialog.handleInput(type, data);
        }

        return handled || super.handleSequence(type, data);
    }

    public final void exit() {
        this.dialog.release();
        this.dialog = null;
        this.panel.release();
        this.panel = null;
        super.exit();
        // The sound player is stopped only after super.exit has run.
        App.getInstance().getAudio().stop();
    }

    public final boolean isFinished() {
        // All three must report ready, checked in the order dialog, panel, super.
        return this.dialog.isReady() && this.panel.isReady() && super.isFinished();
    }

    public final boolean routeEventWithData(byte type, short[] data, short[] extra) {
        return this.dialog.handleTouch(type, this.pointerPosition, data, extra) || super.routeEventWithData(type, data, extra);
    }

    public final boolean handleCommand(int command) {
        boolean handled = false;
        // Command 4 plays audio 5 but stays unhandled, so super receives it too.
        if(command == 4) {
            App.getInstance().getAudio().play(5);
        } else if(command == 100) {
            // Command 100 takes the next queued command and handles it by calling handleCommand again; super
            // then still receives 100 unless that nested call handled the command.
            handled = this.handleCommand(this.inputQueue.poll());
        }

        return handled || super.handleCommand(command);
    }

    public final void createChildren() {
        super.createChildren();
        this.panel = new HudPanel(this);
        this.panel.create();
        this.dialog = new LevelScene(this);
        this.dialog.create();
    }

    public final boolean checkSequence(byte type, short[] data) {
        boolean handled = false;
        // While the dialog is active, every action is swallowed without being passed to the dialog
        // or to super.
        if(this.dialog.active) {
            handled = true;
        }

        return handled || super.checkSequence(type, data);
    }

    public final void onLoad() {
        // Panel and dialog load only after super.onLoad.
        super.onLoad();
        this.panel.load();
        this.dialog.load();
    }

    public final boolean canSelect(int key) {
        // Unlike the key checks of GameScreen3, the dialog is asked only while it is active.
        return (this.dialog.active && this.dialog.isActionAllowed(key)) || super.canSelect(key);
    }

    public final boolean canMove(int key) {
        return (this.dialog.active && this.dialog.isNavAllowed(key)) || super.canMove(key);
    }

    public final boolean canPlace(int key) {
        return (this.dialog.active && this.dialog.isCancelAllowed(key)) || super.canPlace(key);
    }
}
