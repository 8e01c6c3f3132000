/**
 * A scene of the hub screen (BattleScene2), which shows one at a time (its sceneType picks it). A
 * scene works with the hub's parts: the dialog, the minimap (ui), the status line and the tab
 * menu. The hub starts it (setupLevel), shows it once entered (show: it then takes input), leaves
 * it when a tab leads away (deactivate) and disposes of it. The hub offers it its commands, the key
 * presses (handleAction) and releases (handleInput) and the pointer's press (handleKeyInput),
 * release (handleKeyUp) and tap (handleDrag). advance makes the hub show scene type n in its place.
 */
public class Scene {
    public BattleScene2 owner;
    public LevelScene dialog;
    public PlayScreen ui;
    public Overlay statusBar;
    /** The hub's tab menu. */
    public Menu tabMenu;
    public boolean shown;

    public Scene(BattleScene2 owner, LevelScene dialog, PlayScreen ui, Overlay statusBar, Menu tabMenu) {
        this.owner = owner;
        this.dialog = dialog;
        this.ui = ui;
        this.statusBar = statusBar;
        this.tabMenu = tabMenu;
    }

    /** Layout metric index: element index of the hub's pack, an int. */
    public static int getMetric(int index) {
        return App.getInstance().screen.pack.data.getInt(index);
    }

    public void setupLevel() {
    }

    public void prepare() {
    }

    public void show() {
        this.prepare();
        this.shown = true;
        this.showDialog();
    }

    /** Sets the scene's soft keys. */
    public void showDialog() {
    }

    /** The soft keys again, after a dialog. */
    public void layoutButtons() {
        this.showDialog();
    }

    public void deactivate() {
        this.shown = false;
    }

    public void dispose() {
        this.deactivate();
    }

    public void pause() {
    }

    public void tick(int dt) {
    }

    /** Whether the hub may leave: a scene has nothing to finish first. */
    public boolean isReady() {
        return true;
    }

    public boolean acceptsInput() {
        return this.shown;
    }

    public boolean handleCommand(int command) {
        return false;
    }

    public boolean handleAction(int key) {
        return false;
    }

    public boolean handleInput(int key) {
        return false;
    }

    public boolean onPlace(int key) {
        return false;
    }

    public boolean handleKeyInput(byte type, short[] point) {
        return false;
    }

    public boolean handleKeyUp(byte type, short[] point) {
        return false;
    }

    public boolean handleDrag(byte type, short[] point, short[] start, short[] end) {
        return false;
    }

    /** Shows scene type in this one's place. */
    public void advance(int type) {
        this.owner.switchScene(type);
    }

    public final void setSoftKeys(int leftIcon, int leftCommand, int rightIcon, int rightCommand) {
        this.owner.setSoftKeys(leftIcon, leftCommand, rightIcon, rightCommand);
    }
}
