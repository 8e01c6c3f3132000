/**
 * A screen of the game, shown by App. Its life: createChildren makes its components and asks for
 * its pack, isFinished says when all is loaded, onLoad binds the pack's elements (element 0 is the
 * screen's layer), enter shows the layer, exit releases it all. Input reaches it through the
 * routes: pointer press and drag (handleSequence), release (checkSequence), a tap from its press
 * point to its release point (routeEventWithData), key press, release and repeat (canSelect,
 * canMove, canPlace) and commands (handleCommand; the soft keys send theirs, and command 100
 * runs the next queued command).
 */
public class GameContext {
    public int screenId;
    public int packId;
    public int screenType;
    public ResourcePack pack;
    public Panel layer;
    public short[] pointerPosition = new short[2];
    public IntList inputQueue = new IntList();
    public int leftSoftKeyIcon;
    public int leftSoftKeyCommand;
    public int rightSoftKeyIcon;
    public int rightSoftKeyCommand;

    public GameContext(int screenId, int packId) {
        this.screenId = screenId;
        this.packId = packId;
    }

    public final void setScreenType(int type) {
        this.screenType = type;
    }

    public final void setSoftKeys(int leftIcon, int leftCommand, int rightIcon, int rightCommand) {
        this.leftSoftKeyIcon = leftIcon;
        this.leftSoftKeyCommand = leftCommand;
        this.rightSoftKeyIcon = rightIcon;
        this.rightSoftKeyCommand = rightCommand;
    }

    public void createChildren() {
        this.pack = GraphicsUtil.load(this.packId);
    }

    public boolean isFinished() {
        return this.pack.isLoaded();
    }

    public void onLoad() {
        this.layer = Panel.cast(this.pack.data.get(0));
    }

    public void enter() {
        App.getInstance().view = this.layer;
        this.layer.refresh();
    }

    public void exit() {
        GraphicsUtil.release(this.pack);
        this.layer = null;
    }

    public boolean handleSequence(byte type, short[] pointer) {
        return false;
    }

    public boolean checkSequence(byte type, short[] pointer) {
        return false;
    }

    public boolean routeEventWithData(byte type, short[] start, short[] end) {
        return false;
    }

    /** A key press: the soft keys send their commands. */
    public boolean canSelect(int key) {
        if (key == 9) {
            return this.handleCommand(this.leftSoftKeyCommand);
        } else if (key == 10) {
            return this.handleCommand(this.rightSoftKeyCommand);
        }
        return false;
    }

    public boolean canMove(int key) {
        return false;
    }

    public boolean canPlace(int key) {
        return false;
    }

    public boolean handleCommand(int command) {
        return false;
    }
}
