public final class PlayScreen2 extends ScreenBase {
    public Menu menu;
    public Overlay overlay;

    public final boolean handleKeyInput(byte type, short[] data) {
        // The menu gets first chance at every input. super sees it only if the menu declines.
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

    public PlayScreen2(SceneModel model, SceneHost host, SceneLayer layer,
                       SceneView view, Menu menu,
                       Overlay overlay, SceneOptions options) {
        super(model, host, layer, view, options);
        this.menu = menu;
        this.overlay = overlay;

        // Registers the screen and starts effect 4 on construction.
        App.getInstance().getSession().setScreen(3);
        Effects.start(4);
    }

    public final boolean handleCommand(int command) {
        boolean handled = false;

        if (command == 11) {
            exitTo(4);
            handled = true;

        } else if (command == 91) {
            // The session screen changes before the status text is fetched.
            App.getInstance().getSession().setScreen(4);
            menu.close();

            TextBuffer text = App.getInstance().getSession().getStatusText();
            dialog.show(text, 7);

            handled = true;
            setSoftKeys(7, 11, 1, 94);

        } else if (command == 92) {
            menu.close();

            TextBuffer text = Labels.getText(43);
            dialog.show(text, 6);

            handled = true;
            setSoftKeys(11, 93, 12, 94);

        } else if (command == 94) {
            // layoutButtons also hides the dialog.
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
        // Menu items are configured while disabled and before super.setupLevel runs.
        menu.clear();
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
        dialog.hide();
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
        // Exit is always refused for this screen.
        return false;
    }

    public final void layoutButtons() {
        super.layoutButtons();

        dialog.hide();

        int btn1 = ScreenBase.getMetric(18);
        int btn2 = ScreenBase.getMetric(19);
        int btn3 = ScreenBase.getMetric(20);
        int btn4 = ScreenBase.getMetric(21);

        // Menu bounds are set after super lays out the buttons.
        menu.setBounds(btn1, btn2, btn3, btn4);
    }
}
