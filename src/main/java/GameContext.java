/**
 * A screen of the game, shown by App. Its life: createChildren makes its components and asks for
 * its pack, isFinished says when all is loaded, onLoad binds the pack's elements (element 0 is the
 * screen's layer), enter shows the layer, exit releases it all. Between enter and exit App runs
 * its transitions: onUpdate starts the intro, canLeave says when the intro is over, onDraw tells
 * that the screen is entered; once another screen is asked for, onHide starts the outro and
 * canEnter says when it is over, and the next screen takes its place. phase is the step of a
 * transition that the screens set and test themselves. onPause and onResume come with the
 * MIDlet's pause and resume. A screen that registers (Actor) gets update every frame until it
 * unregisters. Input reaches it through the routes: pointer press and drag (handleSequence),
 * release (checkSequence), a tap from its press point to its release point (routeEventWithData),
 * key press (canSelect, then canPlace when canSelect declines it) and release (canMove), and
 * commands (handleCommand; the soft keys send those setSoftKeys gave them, and command 100 runs the
 * next queued command); the events of its sprites that none of them takes reach handleEvent.
 */
public class GameContext extends Actor {
    public int screenId;
    public int packId;
    public int screenType;
    public ResourcePack pack;
    public Panel layer;
    public short[] pointerPosition = new short[2];
    public IntList inputQueue = new IntList();
    public int phase;
    public int leftSoftKeyCommand;
    public int rightSoftKeyCommand;

    public GameContext(int screenId, int packId) {
        this.screenId = screenId;
        this.packId = packId;
    }

    public final void setScreenType(int type) {
        this.screenType = type;
    }

    /** The soft keys' commands go to handleCommand; their icons are not drawn. */
    public final void setSoftKeys(int leftIcon, int leftCommand, int rightIcon, int rightCommand) {
        this.leftSoftKeyCommand = leftCommand;
        this.rightSoftKeyCommand = rightCommand;
    }

    /** Marks the layer for drawing again. */
    public final void invalidate() {
        this.layer.invalidate();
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
        // The input focus leaves with the layer's sprites.
        BaseSprite.focus = null;
    }

    public void onUpdate() {
    }

    public boolean canLeave() {
        return true;
    }

    public void onDraw() {
    }

    public void onHide() {
    }

    public boolean canEnter() {
        return true;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** Whether the screen allows the action; the base allows every action. */
    public boolean isAllowed(int action) {
        return true;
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

    /** A key press the screen's own checks leave goes to the sprite with the input focus (-120). */
    public boolean canSelect(int key) {
        return BaseSprite.focus != null && BaseSprite.dispatch(BaseSprite.focus, -120, key);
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

    /** An event of a sprite under the layer that no sprite took (BaseSprite.dispatch); none here. */
    public boolean handleEvent(BaseSprite source, int event, int arg) {
        return false;
    }
}
