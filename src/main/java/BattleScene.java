// battle screen
public final class BattleScene extends Scene {

    public CountdownScreen countdown;
    public HudPanel hudPanel;
    public MessageBox phaseManager;

    public final boolean isLocked() {
        // Returns true exactly when the phase manager reports that it is locked.
        return this.phaseManager.isLocked();
    }

    public final boolean handleCommand(int command) {
        // Every case below, even one that does nothing because the phase manager is inactive,
        // reports the command as handled; only commands without a case reach super.
        boolean handled = true;
        switch(command) {
            case 7:
                if(this.phaseManager.isActive()) {
                    this.advance(1);
                }
                break;
            case 8:
                if(this.phaseManager.isActive()) {
                    this.advance(11);
                }
                break;
            case 9:
                if(this.phaseManager.isActive()) {
                    // Stage 1 advances by 5, and any other stage advances by 10.
                    int type = App.getInstance().getSettings().getLevel() == 1
                            ? 5 : 10;
                    this.advance(type);
                }
                break;
            case 10:
                if(this.phaseManager.isActive()) {
                    this.advance(9);
                }
                break;
            case 12:
                // Unlike the other advance commands, command 12 advances by 2 without checking whether the
                // phase manager is active.
                this.advance(2);
                break;
            case 14:
                if(this.phaseManager.isActive()) {
                    // Command 14 flips the phase: if it can advance, it finishes it with state 1;
                    // otherwise it begins one with state 2. The soft keys differ only in the first
                    // value, 0 or 3.
                    if(this.phaseManager.canAdvance()) {
                        this.ui.setState(1);
                        this.phaseManager.finishPhase();
                        this.setSoftKeys(0, 14, 8, -14);
                    } else {
                        this.ui.setState(2);
                        this.phaseManager.beginPhase();
                        this.setSoftKeys(3, 14, 8, -14);
                    }
                }
                break;
            case 33:
                this.ui.applyScrollInput(1);
                break;
            case 34:
                this.ui.applyScrollInput(2);
                break;
            default:
                handled = false;
        }

        return handled || super.handleCommand(command);
    }

    public final boolean handleAction(int key) {
        // While locked, keys 3 and 4 act as commands 33 and 34
        if (this.phaseManager.isLocked()) {
            // The return value of handleCommand is ignored; keys 3 and 4 are consumed whenever the
            // manager is locked.
            switch(key) {
                case 3:
                    handleCommand(33);
                    return true;
                case 4:
                    handleCommand(34);
                    return true;
            }
        }
        return super.handleAction(key);
    }

    public final boolean handleInput(int key) {
        // While locked, keys 3 and 4 reset the mode
        if (this.phaseManager.isLocked()) {
            // Resetting the mode does not consume the key, so it still goes to accepts and
            // then to super.
            switch(key) {
                case 3:
                case 4:
                    this.ui.applyScrollInput(0);
                    break;
            }
        }
        return this.phaseManager.accepts(key) || super.handleInput(key);
    }

    public final boolean handleKeyInput(byte type, short[] data) {
        // Actions reach the ui only while the phase manager is active; otherwise the result is
        // false and super is never asked.
        return this.phaseManager.isActive() && this.ui.onPointerPressed(type, data);
    }

    public final boolean handleKeyUp(byte type, short[] data) {
        // Events pass to the ui only when the manager is both locked and active.
        return this.phaseManager.isLocked() &&
                this.phaseManager.isActive() && this.ui.onPointerReleased(type, data);
    }

    public final boolean handleDrag(byte type, short[] current, short[] previous, short[] extra) {
        if(this.phaseManager.isLocked() && this.phaseManager.isActive()) {
            // The score grows by the difference of the two points as integers, so current 120 and
            // previous 100 add 20; a negative result lowers the score.
            int delta = RectUtils.getX(current) - RectUtils.getX(previous);
            this.ui.addScroll(delta);
            return true;
        } else {
            return false;
        }
    }

    public final void setupLevel() {
        super.setupLevel();
        TextBuffer title = new TextBuffer(Labels.getText(12));
        // Header text is resource text 12 with the player's name inserted.
        Labels.insertName(title, App.getInstance().getSettings().stats.name);
        this.statusBar.setText(title);
        this.statusBar.setVisible(true);
    }

    public final void showDialog() {
        // Soft keys are reset only when the scene is not active.
        if(!this.dialog.active) {
            this.setSoftKeys(0, 14, 8, -14);
        }
    }

    public BattleScene(BattleScene2 owner, LevelScene levelScene,
                       PlayScreen playScreen, Overlay overlay,
                       CountdownScreen countdown, MessageBox phases,
                       Menu tabMenu, HudPanel hud) {
        super(owner, levelScene, playScreen, overlay, tabMenu);
        this.countdown = countdown;
        this.phaseManager = phases;
        this.hudPanel = hud;
        // Setting stage 12 and advancing the countdown happen when the scene is built, and
        // show advances the countdown again.
        App.getInstance().getSettings().notifyEvent(12, 0, 0);
        this.countdown.advance();
        // The initial state follows the HUD: state 4, as set by startMatch, when it is visible,
        // and state 1, as set by show, when it is hidden.
        if(this.hudPanel.isOpen()) {
            this.ui.setState(4);
        } else {
            this.ui.setState(1);
        }

    }

    public final boolean isActive() {
        return this.phaseManager.isActive();
    }

    public final void deactivate() {
        // The phase is cancelled and the header cleared before super refreshes.
        this.phaseManager.cancel();
        this.statusBar.clear();
        super.deactivate();
    }

    public final void show() {
        // Hides the HUD, locks the ui and selects state 1 before super.show; startMatch later
        // reverses all three.
        this.hudPanel.setVisible(false);
        this.ui.animatePopup(true);
        this.ui.setState(1);
        super.show();
        this.countdown.advance();
        // The tab menu shows only while the settings are not complete.
        if(!App.getInstance().getSettings().isComplete()) {
            this.tabMenu.show(2);
        }

    }

    public final void advance(int type) {
        // Any running phase is finished before super advances to the type.
        this.phaseManager.finishPhase();
        super.advance(type);
    }

    public final void startMatch() {
        // Plays sound 21, unlocks the ui, selects state 4 and shows the HUD, undoing what show
        // set.
        App.getInstance().getAudio().playSound(21);
        this.ui.animatePopup(false);
        this.ui.setState(4);
        this.hudPanel.setVisible(true);
    }
}
