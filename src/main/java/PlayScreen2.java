/**
 * Runs a Scene whose MenuBar gets the first chance at every key down, key up, drag and action
 * before the Scene does. Its HudPanel overlay is shown in setupLevel and hidden in deactivate.
 * setupLevel fills three menu entries with commands 2, 91 and 92. handleCommand answers 91 and 92
 * by closing the menu and opening the dialog, with the settings' status text or label 43. Command
 * 94 lays the buttons out again, which closes the dialog and places the menu from metrics 18 to
 * 21.
 */
public final class PlayScreen2 extends Scene {
    public MenuBar menu;
    public HudPanel overlay;

    public final boolean handleKeyInput(byte type, short[] data) {
        if (menu.handleKeyDown(type, data)) {
            return true;
        }
        if (super.handleKeyInput(type, data)) {
            return true;
        }
        return false;
    }

    public final void prepare() {
        super.prepare();
    }

    public PlayScreen2(BattleScene2 owner, LevelScene dialog, PlayScreen ui,
                       Overlay statusBar, MenuBar menu,
                       HudPanel overlay, Menu tabMenu) {
        super(owner, dialog, ui, statusBar, tabMenu);
        this.menu = menu;
        this.overlay = overlay;

        // Posts event 3 and puts the minimap in state 4 on construction.
        App.getInstance().getSettings().notifyEvent(3, 0, 0);
        ui.setState(4);
    }

    public final boolean handleCommand(int command) {
        boolean handled = false;

        // Command 11 advances with 4. Commands this class does not handle go to
        // Scene.handleCommand.
        if (command == 11) {
            advance(4);
            handled = true;

        } else if (command == 91) {
            App.getInstance().getSettings().notifyEvent(4, 0, 0);
            menu.close();

            TextBuffer text = App.getInstance().getSettings().getStatusText();
            dialog.showWithIndex(text, 7);

            handled = true;
            // After command 91, the soft keys offer 11 to advance and 94 to restore the layout.
            setSoftKeys(7, 11, 1, 94);

        } else if (command == 92) {
            menu.close();

            TextBuffer text = Labels.getText(43);
            dialog.showWithIndex(text, 6);

            handled = true;
            setSoftKeys(11, 93, 12, 94);

        } else if (command == 94) {
            handled = true;
            layoutButtons();
        }

        if (!handled && !super.handleCommand(command)) {
            return false;
        }
        return true;
    }

    public final boolean handleKeyUp(byte type, short[] data) {
        if (menu.handleKeyUp(type, data)) {
            return true;
        }
        if (super.handleKeyUp(type, data)) {
            return true;
        }
        return false;
    }

    public final boolean handleDrag(byte type, short[] start,
                                    short[] current, short[] end) {
        if (menu.handleDrag(type, start, current, end)) {
            return true;
        }
        if (super.handleDrag(type, start, current, end)) {
            return true;
        }
        return false;
    }

    public final void setupLevel() {
        menu.clear();
        // The menu is disabled and refilled before Scene.setupLevel runs.
        menu.setEnabled(false);

        menu.setItemType(0, 1);
        menu.setItemCommand(0, 2);

        menu.setItemType(1, 1);
        menu.setItemCommand(1, 91);

        menu.setItemType(2, 1);
        menu.setItemCommand(2, 92);

        super.setupLevel();

        overlay.setVisible(true);

        TextBuffer text = Labels.getText(98);
        statusBar.setText(text);
    }

    public final void showDialog() {
        setSoftKeys(7, 26, 1, 11);
    }

    public final void deactivate() {
        overlay.setVisible(false);
        dialog.deactivate();
        menu.close();
        statusBar.clear();
        super.deactivate();
    }

    public final boolean handleAction(int action) {
        if (menu.handleAction(action)) {
            return true;
        }
        if (super.handleAction(action)) {
            return true;
        }
        return false;
    }

    public final boolean allowsExit() {
        // This scene never allows exit.
        return false;
    }

    public final void layoutButtons() {
        super.layoutButtons();

        // Any open dialog is closed whenever the buttons are laid out, after Scene's own layout
        // has run.
        dialog.deactivate();

        int x = Scene.getMetric(18);
        int y = Scene.getMetric(19);
        int width = Scene.getMetric(20);
        int height = Scene.getMetric(21);

        menu.setBounds(x, y, width, height);
    }
}
