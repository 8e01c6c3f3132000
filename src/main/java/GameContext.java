/**
 * A screen of the game, shown by App. Its life: createChildren makes its components and asks for
 * its pack, isFinished says when all is loaded, onLoad binds the pack's elements (element 0 is the
 * screen's layer), enter shows the layer, exit releases it all. Input reaches it through the
 * routes: pointer press and drag (handleSequence), release (checkSequence), a tap from its press
 * point to its release point (routeEventWithData), key press and release (canSelect, canMove;
 * canPlace is the third key check) and commands (handleCommand; command 100 runs the next queued
 * command).
 */
public class GameContext {
    public int screenId;
    public int packId;
    public int screenType;
    public ResourcePack pack;
    public Panel layer;
    public short[] pointerPosition = new short[2];
    public IntList inputQueue = new IntList();

    public GameContext(int screenId, int packId) {
        this.screenId = screenId;
        this.packId = packId;
    }

    public final void setScreenType(int type) {
        this.screenType = type;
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

    public boolean canSelect(int key) {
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
