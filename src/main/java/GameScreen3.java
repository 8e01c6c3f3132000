// Screen listing twelve option slots, some of which may be locked
public final class GameScreen3 extends GameScreen5 {

    /**
     * Created in createChildren, then released and set to null in exit, so every method that
     * routes input to it may run only between those two calls.
     */
    public LevelScene levelScene;
    public OptionList options;
    /**
     * Built in onLoad around the third child of ui and cleared in exit; handleEvent calls update
     * on it, so it must exist before events with code -104 arrive.
     */
    public ScrollBar listScrollBar;

    /**
     * Slots are filled before the scroll bar is attached and the ui refreshed, so the first refresh
     * already shows the slot texts, marks and the chosen state; the level scene joins the layer
     * last.
     */
    public final void enter() {
        super.enter();
        this.setSoftKeys(7, -2, 1, 54);
        this.setupSlots();
        this.listScrollBar.attach(this.ui);
        this.ui.refresh();
        this.levelScene.attach(this.layer);
    }

    /**
     * The level scene is released before its reference is dropped, and super.exit runs only after
     * both fields are cleared.
     */
    public final void exit() {
        this.levelScene.release();
        this.levelScene = null;
        this.listScrollBar = null;
        super.exit();
    }

    // Finishes only once the level scene is ready as well
    public final boolean isFinished() {
        // Because of the short circuit, super.isFinished is not asked at all until the level scene
        // reports ready.
        return this.levelScene.isReady() && super.isFinished();
    }

    public GameScreen3(OptionList opts) {
        super(29, 2949210);
        this.options = opts;
        this.setScreenType(2);
    }

    // Toggles all UI interactions on or off
    private void setAllEnabled(boolean enabled) {
        this.ui.backButton.enabled = enabled;
        this.ui.okButton.enabled = enabled;
        int n = this.ui.itemCount();
        for(int i = 0; i < n; i++) {
            ToggleSprite child = this.ui.itemAt(i);
            child.enabled = enabled;
        }
    }

    // Maps key codes 41 to 52 to slot indices 0 to 11
    private static int mapKeyToIndex(int keyCode) {
        // Any other code leaves -1, for example 40 or 53, and handleCommand treats -1 as a key that
        // names no slot.
        int index = -1;
        switch(keyCode) {
            case 41:
                index = 0;
                break;
            case 42:
                index = 1;
                break;
            case 43:
                index = 2;
                break;
            case 44:
                index = 3;
                break;
            case 45:
                index = 4;
                break;
            case 46:
                index = 5;
                break;
            case 47:
                index = 6;
                break;
            case 48:
                index = 7;
                break;
            case 49:
                index = 8;
                break;
            case 50:
                index = 9;
                break;
            case 51:
                index = 10;
                break;
            case 52:
                index = 11;
        }

        return index;
    }

    private void setupSlots() {
        // Fills in every slot's text and state from the options
        // and remembers the unlocked slot with the lowest count below four
        int lowestCount = 4;

        // Assumes ui has at least twelve children in slot order; child i shows option i.
        for(int index = 0; index < 12; ++index) {
            // select must come first, because isLocked and getCount report on the selected option.
            this.options.select(index);
            boolean unlocked = !this.options.isLocked();
            ToggleSprite slot = this.ui.itemAt(index);
            if (unlocked) {
                Panel marks = (Panel)slot.childAt(2);
                int count = this.options.getCount();
                // The strict comparison keeps the earliest of equal counts, so counts 3, 1, 1 pick
                // index 1; if no unlocked slot has a count below four, selectedIndex keeps its
                // earlier value.
                if (count < lowestCount) {
                    selectedIndex = index;
                    lowestCount = count;
                }

                // Enables the first count marks in the slot's third child, so a count of 2 lights
                // marks 0 and 1.
                for(int mark = 0; mark < count; ++mark) {
                    ((ToggleSprite)marks.childAt(mark)).setEnabled(true);
                }

                Panel2 label = (Panel2)slot.childAt(1);
                // Unlocked slot i takes resource string 7 plus i, so slot 0 uses string 7 and slot
                // 11 uses string 18.
                TextBuffer text = new TextBuffer(TextBuffer.cast(Resources.get(7 + index)));
                // The text is cut to the marks container's width minus the left and right margins,
                // measured in the label's style.
                LayoutUtils.truncateToWidth(text, (short)(marks.width - Constants.getMarginLeft() - Constants.getMarginRight()), label.style);
                label.setText(text);
            } else {
                // A locked slot also gets command 55 on the next line, the same code handleCommand
                // turns into submit.
                Panel2 label = (Panel2)slot.childAt(1);
                TextBuffer text = StringUtil.wrap(TextBuffer.cast(Resources.get(6)).chars);
                // The appended number is index minus 1, so locked slot 3 reads string 6 followed
                // by 2.
                text.append(new TextBuffer(index - 2 + 1));
                label.setText(text);
                slot.command = 55;
                // Locked slots are moved 11 units left of their normal place.
                slot.setPosition((short)(slot.x - 11), slot.y);
            }
        }

        // The slot chosen above becomes the ui state before layout runs.
        this.ui.select(selectedIndex, false);
        this.ui.relayout();
    }

    // Builds a container from pooled resource 32769 and attaches it to the first slot
    private void showHelp() {
        // The popup height is the first slot's height plus 26, so a 40-high slot gives a 66-high
        // popup.
        ToggleSprite first = this.ui.itemAt(0);
        Panel popup = Panel.cast(BaseScreen.commonData.get(27));
        popup.setSize(popup.width, (short)(first.height + 26));
        LayoutUtils.attachBelow(first, popup);
    }

    /**
     * The option is selected from ui.selected before getValue, so the message shows the value of
     * the focused slot, inserted into resource string 5.
     */
    private void submit() {
        this.clearSelection();
        this.setSoftKeys(7, 39, 1, 39);
        TextBuffer message = new TextBuffer(TextBuffer.cast(Resources.get(5)));
        this.options.select(this.ui.selectedIndex);
        Labels.insertValue(message, new TextBuffer(this.options.getValue()));
        this.levelScene.showWithIndex(message, 0);
        this.setAllEnabled(false);
    }

    /**
     * Reverses submit: enables the ui, closes the level scene, restores the soft keys and gives
     * focus back to the selected slot.
     */
    private void hideAll() {
        this.setAllEnabled(true);
        this.levelScene.deactivate();
        this.setSoftKeys(7, -2, 1, 54);
        this.ui.itemAt(this.ui.selectedIndex).focus();
    }

    public final boolean handleEvent(BaseSprite source, int code, int arg) {
        // The scroll bar is updated before super, and super still receives the event.
        if (code == -104) {
            this.listScrollBar.update();
        }

        return super.handleEvent(source, code, arg);
    }

    public final boolean handleSequence(byte type, short[] pointer) {
        // The level scene gets the first chance, with pointerPosition instead of pointer; super runs
        // only when it returns false.
        return this.levelScene.handleInput(type, this.pointerPosition) || super.handleSequence(type, pointer);
    }

    public final boolean routeEventWithData(byte type, short[] start, short[] end) {
        return this.levelScene.handleTouch(type, this.pointerPosition, start, end) || super.routeEventWithData(type, start, end);
    }

    public final boolean checkSequence(byte type, short[] pointer) {
        return this.levelScene.handleRelease(type, this.pointerPosition) || super.checkSequence(type, pointer);
    }

    /**
     * Keys 55 and 39 always submit or hide. While the level scene is active every other key is
     * swallowed, and 100 also hides it. Otherwise key -2 is first translated, and a key that names
     * an unlocked option plays error sound 2 and is replaced by 4 before super sees it. Super is
     * always called, and its result is combined with handled.
     */
    public final boolean handleCommand(int key) {
        boolean handled = false;
        if (key == 55) {
            this.submit();
            handled = true;
        } else if (key == 39) {
            this.hideAll();
            handled = true;
        } else if (this.levelScene.active) {
            if (key == 100) {
                this.hideAll();
            }

            handled = true;
        } else {
            int index;
            if (key == -2) {
                index = mapKeyToIndex(this.translateKey(key));
            } else {
                index = mapKeyToIndex(key);
            }

            if (index != -1) {
                this.options.select(index);
                if (!this.options.isLocked()) {
                    App.getInstance().getAudio().play(2);
                    key = 4;
                }

                handled = true;
            }
        }

        return super.handleCommand(key) || handled;
    }

    public final void createChildren() {
        super.createChildren();
        this.levelScene = new LevelScene(this);
        this.levelScene.create();
    }

    public final void afterMove(BaseSprite source, int code, int arg) {
        super.afterMove(source, code, arg);
        // Moving the selection onto the first slot attaches the help popup under it.
        if (this.ui.selectedIndex == 0) {
            this.showHelp();
        }

    }

    public final void onLoad() {
        super.onLoad();
        this.levelScene.load();
        this.listScrollBar = new ScrollBar((Panel)this.ui.childAt(2));
        this.listScrollBar.create();
    }

    public final boolean canSelectOption(int option) {
        // Option 1 depends on the save state allowing continue; every other option is left to
        // super.
        if (option == 1) {
            return App.getInstance().getSaveState().canContinue();
        } else {
            return super.canSelectOption(option);
        }
    }

    public final void unlockFeatures() {
        // Unlocks entries 0, 1 and 3 of the save state and leaves 2 untouched.
        App.getInstance().getSaveState().unlock(0);
        App.getInstance().getSaveState().unlock(1);
        App.getInstance().getSaveState().unlock(3);
        // The save state changed, so part 1 is written for the next save.
        App.getInstance().getDispatcher().dispatchOne(1);
    }

    public final boolean canSelect(int key) {
        // Each key check asks the level scene first and falls back to super only when it declines.
        return this.levelScene.isActionAllowed(key) || super.canSelect(key);
    }

    public final boolean canMove(int key) {
        return this.levelScene.isNavAllowed(key) || super.canMove(key);
    }

    public final boolean canPlace(int key) {
        return this.levelScene.isCancelAllowed(key) || super.canPlace(key);
    }
}
