/**
 * BattleScene2 hosts the active scene together with its shared panels.
 */
public final class BattleScene2 extends BaseScreen2 {

	// UI components
	public MessageBox messageBox;
	public CountdownScreen countdown;
	public MenuBar menuBar;
	public HudPanel hudPanel;
	public LevelBoardScreen commandMenu;
	public PlayScreen minimap;

	// Graphics resources
	public Panel background;
	public Animation cursorPanel;

	// Active state
	public Scene activeScene;

	// Scroll position kept between visits
	public boolean introDone;
	public short savedScroll;

	/**
	 * Initializes a new BattleScene2.
	 */
	public BattleScene2() {
		super(35, 0x310062);

		screenType = 4;
	}

	/**
	 * Called when the screen is entered.
	 * Attaches the panels and loads the scene from the saved state.
	 */
	public final void enter() {
		super.enter();

		background.setVisible(false);
		minimap.attach(layer);
		minimap.setState(1);

		// On the first entry from screens 34, 20 or 36, the minimap keeps its current scroll
		// offset as target. After that, the saved scroll always wins.
		boolean fromMoveEntry = App.getInstance().getLastScreen() == 34;
		boolean isLevelBoard = App.getInstance().getLastScreen() == 20;
		boolean isLevelBoardSwipe = App.getInstance().getLastScreen() == 36;

		if (introDone) {
			minimap.setScrollTarget(savedScroll);
		} else if (fromMoveEntry || isLevelBoard || isLevelBoardSwipe) {
			minimap.setScrollTarget(minimap.sideX);
		}

		messageBox.attach(layer);
		countdown.attach(layer);
		hudPanel.attach(layer);
		menuBar.attach(layer);
		commandMenu.attach(layer);

		statusBar.attach(layer);
		menu.attach(layer, 4);
		input.attach(layer);

		// Runs after all panels are attached. introDone is set afterwards so that only the first
		// entry takes the branch above.
		loadSceneFromState();

		introDone = true;
		register();
	}

	/**
	 * Called when exiting the screen.
	 * Disposes the active scene and releases all panels and resources.
	 */
	public final void exit() {
		// The scene is disposed before the panels it was given are released.
		if (activeScene != null) {
			activeScene.dispose();
			activeScene = null;
		}

		messageBox.release();
		messageBox = null;

		countdown.release();
		countdown = null;

		menuBar.release();
		menuBar = null;

		hudPanel.release();
		hudPanel = null;

		commandMenu.release();
		commandMenu = null;

		// Read before the minimap is released on the next lines; later entries scroll back to it.
		savedScroll = minimap.sideX;

		minimap.release();
		minimap = null;

		hideBackground();

		background = null;
		cursorPanel = null;

		unregister();
		super.exit();

		// Event 9 is posted only after the base class has finished exiting.
		App.getInstance().getSettings().notifyEvent(9, 0, 0);
	}

	/**
	 * Checks if all panels are ready.
	 *
	 * @return true if all components are ready
	 */
	public final boolean isFinished() {
		return super.isFinished() && messageBox.isReady() && countdown.isReady() && menuBar.isReady()
				&& hudPanel.isReady() && commandMenu.isReady() && minimap.isReady();
	}

	public final void playIdleAnimation() {}

	/** The view: the active scene's soft keys. */
	public final void update() {
		activeScene.showDialog();
	}

	/**
	 * Switches to a specific scene type.
	 *
	 * @param type scene type
	 */
	public final void switchScene(int type) {

		// The first scene after entry is started but not shown here; onDraw shows it.
		boolean first = activeScene == null;

		if (activeScene != null) {
			activeScene.dispose();
			activeScene = null;
		}

		// The switch has no default, so type must be 1, 2, 4, 5, 9, 10 or 11. Each scene is given
		// only the panels it uses.
		switch (type) {
		case 1:
			this.activeScene = new PlayScreen2(this, input, minimap, statusBar, this.menuBar, hudPanel, menu);
			break;

		case 2:
			this.activeScene = new MenuScene(this, input, minimap, statusBar, this.menuBar, menu, countdown);
			break;

		case 4:
			this.activeScene = new BattleScene(this, input, minimap, statusBar, countdown, messageBox, menu, hudPanel);
			break;

		case 5:
			this.activeScene = new SummaryScene(this, input, minimap, statusBar, menu);
			break;

		case 9:
			this.activeScene = new DetailScene(this, input, minimap, statusBar, menu);
			break;

		case 10:
			this.activeScene = new OverviewScene(this, input, minimap, statusBar, menu);
			break;

		case 11:
			this.activeScene = new Store(this, input, minimap, statusBar, commandMenu, countdown, menu);
			break;
		}

		activeScene.setupLevel();
		invalidate();

		// Show the scene right away unless it is the first one
		if (!first)
			activeScene.show();
	}

	/**
	 * Handles control events from UI components.
	 * Forwards the value to the message box or the menu bar.
	 */
	public final void onEvent(int type, int value) {
		super.onEvent(type, value);

		// Control 0 sends the value to the message box and 13 to the menu bar; any other control
		// reaches only the base class.
		switch (type) {
		case 0:
			messageBox.show(value);
			break;

		case 13:
			this.menuBar.show(value);
			break;
		}
	}

	/** Refreshes the screen. */
	public final void refresh() {
		super.refresh();

		messageBox.refresh();
		menuBar.refresh();
	}

	/**
	 * Advances the active scene.
	 *
	 * @param dt elapsed time
	 */
	public final void update(int time, int dt) {
		activeScene.tick(dt);
	}

	/**
	 * Loads the scene type stored in the profile.
	 */
	private void loadSceneFromState() {

		int sceneType = App.getInstance().getSettings().sceneType;

		switchScene(sceneType);
	}

	/**
	 * Shows the background and starts the cursor animation.
	 */
	private void showBackground() {
		background.activate();
		background.setVisible(true);

		LayoutUtils.playForward(cursorPanel);

		statusBar.clear();
	}

	/**
	 * Stops the cursor animation and hides the background.
	 */
	private void hideBackground() {
		LayoutUtils.stopAnimation(cursorPanel);

		if (background != null)
			background.setVisible(false);

	}

	/**
	 * Handles sequence input. Delegates to the scene if not handled.
	 */
	public final boolean handleSequence(byte type, short pointer[]) {
		boolean handled = super.handleSequence(type, pointer);

		if (!handled)
			handled = activeScene.handleKeyInput(type, pointer);

		return handled;
	}

	/**
	 * Handles pointer input. Delegates to the scene if not handled.
	 */
	public final boolean routeEventWithData(byte type, short start[], short end[]) {
		boolean handled = super.routeEventWithData(type, start, end);

		if (!handled)
			handled = activeScene.handleDrag(type, pointerPosition, start, end);

		return handled;
	}

	/**
	 * Checks sequence releases. Delegates to the scene.
	 */
	public final boolean checkSequence(byte type, short pointer[]) {
		boolean handled = super.checkSequence(type, pointer);

		// Delegate to scene
		if (!handled)
			handled = activeScene.handleKeyUp(type, pointer);

		return handled;
	}

	/**
	 * Handles commands. Routes to the menu bar and the scene.
	 */
	public final boolean handleCommand(int cmd) {
		int mapState = minimap.screenState;
		// Map commands 18-20 to a menu tab
		if (cmd != 18 && cmd != 19 && cmd != 20) {
			if (cmd == -14)
				phase = 3;

		} else {
			int tabIndex = 4;
			if (cmd == 18)
				tabIndex = 0;
			else if (cmd == 19)
				tabIndex = 1;
			else if (cmd == 20)
				tabIndex = 2;

			phase = 1;

			minimap.setState(1);

			activeScene.deactivate();

			menu.setPage(tabIndex);
		}

		// Every command is then offered to the menu bar, the scene and the base class in that
		// order, stopping at the first that handles it.
		if (!menuBar.handleCommand(cmd) && !activeScene.handleCommand(cmd) && !super.handleCommand(cmd))
			return false;

		// A tab whose screen does not come leaves the hub in phase 0: its minimap's state is put
		// back and its scene is set up and shown again.
		if (cmd >= 18 && cmd <= 20 && phase == 0) {
			minimap.setState(mapState);
			activeScene.setupLevel();
			activeScene.show();
		}

		return true;
	}

	/**
	 * Creates the panels and the minimap.
	 */
	public final void createChildren() {
		super.createChildren();

		messageBox = new MessageBox(this);
		messageBox.create();

		countdown = new CountdownScreen(this);
		countdown.create();

		menuBar = new MenuBar(this);
		menuBar.create();

		hudPanel = new HudPanel(this);
		hudPanel.create();

		commandMenu = new LevelBoardScreen(this, App.getInstance().getSettings().getBoard());
		commandMenu.create();

		// The minimap is built from the save state's selected area and level.
		SaveState save = App.getInstance().getSaveState();
		int areaId = save.selected;
		int areaLevel = save.level;

		minimap = new PlayScreen(this, areaId, areaLevel);
		minimap.create();
	}

	/**
	 * Pauses module. Delegates to parent.
	 */
	public final void onPause() {
		super.onPause();
		activeScene.pause();
	}

	/**
	 * Loads resources and the panels' contents.
	 */
	public final void onLoad() {
		super.onLoad();

		background = Panel.cast(BaseScreen.commonData.get(3));
		cursorPanel = Animation.cast(BaseScreen.commonData.get(4));

		commandMenu.load();
		minimap.load();
		messageBox.load();

		countdown.load();
		hudPanel.load();
		menuBar.load();
	}

	/**
	 * Starts the intro when coming from screen 30, 31 or 37.
	 */
	public final void onUpdate() {
		// Arriving from screens 30, 31 or 37 plays the intro in phase 2 and slides the menu in on
		// tab 0, 1 or 2. Any other origin skips the intro entirely.
		boolean fromBoard = App.getInstance().getLastScreen() == 30;
		boolean fromParty = App.getInstance().getLastScreen() == 31;
		boolean story = App.getInstance().getLastScreen() == 37;

		if (fromBoard || fromParty || story) {
			super.onUpdate();

			phase = 2;

			int activeTab = 3;
			if (fromBoard)
				activeTab = 0;
			else if (fromParty)
				activeTab = 1;
			else if (story)
				activeTab = 2;

			menu.setPage(activeTab);
			menu.open();
		}
	}

	/**
	 * Checks if module may be removed.
	 */
	public final boolean canLeave() {
		return super.canLeave();
	}

	/**
	 * Updates the screen and shows the active scene.
	 */
	public final void onDraw() {
		super.onDraw();

		activeScene.show();
	}

	/**
	 * Slides the menu out in phase 1, shows the background in phase 3.
	 */
	public final void onHide() {
		if (phase == 1) {
			super.onHide();

			menu.refresh();

		} else if (phase == 3) {
			showBackground();
		}
	}

	/**
	 * Returns whether the screen may continue. In phase 3 waits
	 * until the cursor animation has run past 750.
	 */
	public final boolean canEnter() {
		boolean ready = true;
		// In phase 3, entry waits until the cursor animation started by showBackground has elapsed
		// past 750. Other phases go straight to the scene and base class checks.
		if (phase == 3)
			ready = cursorPanel.frame > 750;

		if (ready && activeScene.isReady() && super.canEnter())
			return true;

		return false;
	}

	/** Resets the scene when returning from a sub-screen. */
	public final void reset() {
		// Sends command 6 to the scene, then discards pending game events.
		if (activeScene != null)
			activeScene.handleCommand(6);

		App.getInstance().getSettings().clearEvents();
	}

	/**
	 * Checks if input opcode can trigger selects.
	 */
	public final boolean canSelect(int key) {
		boolean processed = false;

		// Tutorial, scene and menu are asked only while the scene accepts input. An active
		// tutorial goes first, and a key it consumes is not passed on. Anything still unhandled
		// reaches the base class.
		if (activeScene.acceptsInput()) {

			if (processed = (input.active && input.isActionAllowed(key)))
				;
			else
				processed = activeScene.handleAction(key);

			if (!processed)
				processed = menu.handleSelect(key);
		}

		if (!processed) {
			if (!super.canSelect(key))
				return false;
		}

		return true;
	}

	/**
	 * Checks if input opcode can trigger moves.
	 * Order: tutorial, scene, menu.
	 */
	public final boolean canMove(int key) {
		boolean processed = false;

		// Moves are also routed while the HUD panel is open. In that case the tutorial's answer
		// is discarded even if it consumed the key, so the scene still receives it.
		if (activeScene.acceptsInput() || hudPanel.isOpen()) {

			if (processed = (input.active && input.isNavAllowed(key)) && !hudPanel.isOpen())
				;
			else
				processed = activeScene.handleInput(key);

			if (!processed)
				processed = menu.handleMove(key);
		}

		if (!processed) {
			if (!super.canMove(key))
				return false;
		}

		return true;
	}

	/**
	 * Checks if input opcode can trigger places.
	 * Order: tutorial, scene, menu.
	 */
	public final boolean canPlace(int key) {
		boolean processed = false;

		// Same routing as canSelect: tutorial, then scene, then menu, then base class.
		if (activeScene.acceptsInput()) {

			if (processed = (input.active && input.isCancelAllowed(key)))
				;
			else
				processed = activeScene.onPlace(key);

			if (!processed)
				processed = menu.handlePlace(key);
		}

		if (!processed) {
			if (!super.canPlace(key))
				return false;
		}

		return true;
	}
}
