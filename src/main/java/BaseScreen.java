/**
 * A component that a screen owns (a dialog, a panel, a bar): create asks for its pack, isReady
 * says when it is loaded, load binds its elements, attach puts its root on a screen's layer,
 * release frees it. Input comes from its screen: pointer press (handleInput), release
 * (handleRelease) and tap (handleTouch). A component that registers (Actor) gets update every
 * frame until it unregisters. The common pack's elements are in commonData.
 */
public class BaseScreen extends Actor {
    public static ResourceFile commonData;
    public GameContext context;
    public Panel root;
    public ResourcePack assets;

    public BaseScreen(GameContext context) {
        this.context = context;
    }

    public void create() {
    }

    public boolean isReady() {
        return this.assets == null || this.assets.isLoaded();
    }

    public void load() {
    }

    public void attach(Panel layer) {
        this.root.setParent(layer);
    }

    /** Attaches the root to layer as its child number index; child 0 is drawn first. */
    public void attach(Panel layer, int index) {
        this.attach(layer);
        layer.insertAfter(this.root, layer.childAt(index));
    }

    public void release() {
        if (this.root != null) {
            this.root.setParent(null);
            this.root = null;
        }
    }

    public boolean handleInput(byte type, short[] pointer) {
        return false;
    }

    public boolean handleRelease(byte type, short[] pointer) {
        return false;
    }

    public boolean handleTouch(byte type, short[] pointer, short[] start, short[] end) {
        return false;
    }
}
