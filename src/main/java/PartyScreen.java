/**
 * PartyScreen manages the party selection screen with its six party slots.
 */
public final class PartyScreen extends BaseScreen2 {

	// Layout
	public Board partyView;
	/**
	 * Built in onLoad from the third child of noteList. enter attaches it, and every
	 * rebuildRows resets it, so it must exist before the first rebuild.
	 */
	public ScrollBar scrollBar;

	// Party slot UI
	public ResourcePack slotPacks[];
	/**
	 * Rows of the slot list, sized to activeCount, or to one placeholder row when activeCount is
	 * zero. releaseRows must run before activeCount changes so it frees exactly the rows that
	 * were built.
	 */
	public SegmentedBar segmentBars[] = null;
	public Panel2 rowTexts[] = null;
	public Sprite slotPanels[];
	public Sprite slotHighlights[] = null;
	/**
	 * Selection whose highlight and palette are currently applied. -1 means none yet, and 6 has no
	 * highlight of its own.
	 */
	public int selectedSlot = -1;
	public int filledSlots = 6;

	// Menu and resources
	public IconTable iconTable;
	public Animation idleAnimation;
	public ScrollList noteList;

	/**
	 * Number of history entries shown for the current selection, set by loadSlotCount. Zero makes
	 * the list show a single placeholder row.
	 */
	public int activeCount;

	/**
	 * Initializes a new PartyScreen.
	 */
	public PartyScreen() {
		super(31, 0x2f005e);

		rowTexts = null;
		slotHighlights = null;
		slotPacks = null;
		slotPanels = null;
		selectedSlot = -1;
		filledSlots = 6;

		setScreenType(4);

		App.getInstance().getSettings().notifyEvent(11, 0, 0);
	}

	/**
	 * Called when the party screen becomes active.
	 * Initializes UI and loads party data.
	 */
	public final void enter() {
		super.enter();

		menu.attach(layer, 1);

		statusBar.attach(layer);

		// Load party data and initialize UI
		syncSlotsFromState();
		updateSlotHighlight();
		showIntroMessage();
		scrollBar.attach(noteList);
		rebuildRows(partyView.selectedIndex);

		// Set background frame
		Panel frame = Panel.cast(pack.data.get(20));
		layer.setBackground(frame);

		LayoutUtils.playForward(idleAnimation);

		input.attach(layer);
	}

	public final void exit() {
		iconTable.release();
		iconTable = null;

		LayoutUtils.stopAnimation(idleAnimation);

		// Walks the six slots built in createChildren. Highlights are only detached here; they are
		// dropped when their array is cleared below.
		for (int i = 0; i < 6; i++) {
			if (slotHighlights[i] != null)
				slotHighlights[i].setParent((Panel) null);

			if (slotPanels[i] != null) {
				slotPanels[i].setParent((Panel) null);
				slotPanels[i] = null;
			}

			GraphicsUtil.release(slotPacks[i]);
		}

		slotHighlights = null;
		slotPacks = null;
		slotPanels = null;

		// Needs segmentBars and activeCount still intact, so it runs before the base class exit.
		releaseRows();
		scrollBar = null;

		super.exit();
	}

	/** Checks if all slot assets are loaded and the menu is ready. */
	public final boolean isFinished() {

		boolean done = true;
		// The done condition ends the loop at the first slot whose asset has not loaded, so later
		// requests are not queried.
		for (int i = 0; done && i < 6; i++)
			done &= slotPacks[i].isLoaded();

		if (done && super.isFinished() && iconTable.isReady())
			return true;

		return false;
	}

	public final void update() {
		setSoftKeys(4, 0, 1, -60);
	}

	/** Updates party view. */
	public final void updatePartyView() {
		partyView.focus();
	}

	/** Displays the message for the selected slot. */
	private void showIntroMessage() {
		int index = partyView.selectedIndex;

		statusBar.clear();

		// While the tutorial runs, the message area is only refreshed and shows no slot text.
		if (input.active) {
			return;
		}

		TextBuffer text;
		// Ordinary slots get text 30 formatted with the slot index; an item of kind 7 gets the
		// fixed text 31.
		if (partyView.itemAt(index).command != 7) {

			text = new TextBuffer(TextBuffer.cast(pack.data.get(30)));
			Labels.formatSlot(text, index);

		} else
			text = new TextBuffer(TextBuffer.cast(pack.data.get(31)));

		statusBar.setText(text);
		invalidate();
	}

	/** Activates the slot list again. */
	public final void onResume() {
		super.onResume();
		setSlotsActive(true);
	}

	/** Frees the slot rows. */
	private void releaseRows() {
		if (segmentBars != null) {
			// Uses the same count as rebuildRows: with activeCount 0 one placeholder row exists,
			// so one row is freed.
			int total = activeCount == 0 ? 1 : activeCount;

			for (int i = 0; i < total; i++)
				releaseSlot(i);

			segmentBars = null;
			rowTexts = null;
		}
	}

	/**
	 * Releases resources for a slot.
	 *
	 * @param i slot index
	 */
	private void releaseSlot(int i) {
		segmentBars[i].setParent((Panel) null);
		segmentBars[i].releaseParts();
		segmentBars[i] = null;

		rowTexts[i].setParent((Panel) null);
		rowTexts[i] = null;
	}

	/**
	 * Rebuilds all row texts based on party composition.
	 */
	private void rebuildRows(int slot) {

		// Frees the previous rows while activeCount still holds their count, before loadSlotCount
		// replaces it.
		releaseRows();

		// An item of kind 7 reads history entry 7 instead of its own index, and the rest of the
		// method, texts included, uses this remapped value.
		if (partyView.itemAt(slot).command == 7)
			slot = 7;

		loadSlotCount(slot);

		// Load resources
		boolean alternate = false;
		short y = 0;
		Panel layout = (Panel) noteList.childAt(0);
		BaseSprite base = BaseSprite.cast(BaseScreen.commonData.get(5));
		// For example, activeCount 3 gives three rows, and activeCount 0 gives one row with
		// placeholder text.
		int count = activeCount == 0 ? 1 : activeCount;

		noteList.resize(count);
		noteList.count = count;

		segmentBars = new SegmentedBar[count];
		for (int row = 0; row < segmentBars.length; row++)
			segmentBars[row] = null;

		rowTexts = new Panel2[count];
		for (int row = 0; row < rowTexts.length; row++)
			rowTexts[row] = null;

		// Build slot list
		for (int row = 0; row < count; row++) {
			TextBuffer text = createRowText(slot, row);

			Panel2 sprite = new Panel2();
			setRowFonts(sprite);

			sprite.setSize(RectUtils.getX(base.getSize()), RectUtils.getY(base.getSize()));
			sprite.setWrapping(true);
			sprite.setText(text);

			noteList.setItem(row, sprite);
			rowTexts[row] = sprite;

			// Bars stack top to bottom: y starts at 0 and grows by each bar's height, so bars 20
			// high sit at 0, 20 and 40. alternate flips every row to stripe them.
			SegmentedBar bar = new SegmentedBar(sprite.maxLine, y, alternate);
			segmentBars[row] = bar;
			bar.createParts();
			bar.buildLayout();

			bar.setPosition((short) 0, y);
			bar.setParent(layout);

			sprite.setParent(layout);
			sprite.setPosition(bar.getLeftX(), y);

			alternate = !alternate;
			y += bar.height;
		}

		noteList.layout();

		scrollBar.update();
	}

	/** Updates highlight indicator. */
	private void updateSlotHighlight() {
		int index = partyView.selectedIndex;

		// Check if selection changed
		if (index == selectedSlot)
			return;

		// Hide the previous highlight
		if (selectedSlot != -1 && selectedSlot != 6)
			slotHighlights[selectedSlot].setVisible(false);

		selectedSlot = index;

		// Show the new highlight
		if (selectedSlot != 6)
			slotHighlights[selectedSlot].setVisible(true);

		// Selecting index 6 shows the panels of unlocked slots instead of a highlight.
		setHighlightEnabled(selectedSlot == 6);

		// Apply the selection's palette to the sprites
		int res = index == -1 ? 13 : 7 + index;
		DataBlock effects = DataBlock.cast(pack.data.get(res));

		int count = pack.data.getInt(22);
		for (int i = 0; i < count; i++)
			Sprite.cast(pack.data.get(23 + i)).image.setData(effects);
	}

	/** Deactivates the slot list. */
	public final void onPause() {
		super.onPause();

		setSlotsActive(false);
	}

	/**
	 * Loads active party slot count from state.
	 */
	private void loadSlotCount(int slot) {

		// Only unlocked slots and the special index 7 get a history count; otherwise activeCount
		// keeps its previous value.
		if (App.getInstance().getSettings().isUnlocked(slot) || slot == 7)
			activeCount = App.getInstance().getHistory().getAt(slot).count;
	}

	/**
	 * Synchronizes slot state from game state.
	 * Reads party composition and updates the slot items.
	 */
	private void syncSlotsFromState() {

		for (int i = 0; i < 6; i++) {

			// Locked slots are disabled in the list; each unlocked one also adds one to
			// filledSlots.
			boolean assigned = App.getInstance().getSettings().isUnlocked(i);
			if (assigned)
				filledSlots++;

			// Set available slots
			partyView.itemAt(i).setEnabled(assigned);
		}

		// Restore slot position
		int newSelection = App.getInstance().getSettings().lastSlot;

		// With no saved slot (-1), the last list item is selected.
		if (newSelection == -1)
			newSelection = partyView.itemCount() - 1;

		partyView.select(newSelection, false);
	}

	/**
	 * Assigns the two fonts of a slot sprite.
	 *
	 * @param sprite target sprite
	 */
	private void setRowFonts(Panel2 sprite) {
		TileSlot fonts[] = new TileSlot[2];
		fonts[0] = TileSlot.cast(BaseScreen.commonData.get(32));
		fonts[1] = TileSlot.cast(BaseScreen.commonData.get(33));

		sprite.setStyles(fonts, (short) 2);
	}

	/**
	 * Creates the text for a slot row.
	 */
	private TextBuffer createRowText(int slot, int row) {
		TextBuffer rowText;

		if (activeCount == 0) {
			// With no history, placeholder text 36 is used for index 7 and 35 for the others,
			// formatted with the index.
			TextBuffer text = new TextBuffer(TextBuffer.cast(BaseScreen.commonData.get(slot == 7 ? 36 : 35)));
			Labels.formatSlot(text, slot);
			rowText = text;

		} else {
			// Entries are shown newest first: with activeCount 3, row 0 gets entry 2 and row 2
			// gets entry 0.
			TextBuffer text = new TextBuffer(App.getInstance().getHistory().getAt(slot).getEntry(activeCount - row - 1));
			Labels.formatEntry(text, slot);
			rowText = text;
		}

		return rowText;
	}

	/**
	 * Sets the active flag on the list arrows and all slot items.
	 *
	 * @param active new active flag
	 */
	private void setSlotsActive(boolean active) {
		// Toggled off by onPause and back on by onResume.
		partyView.leftArrow.active = active;
		partyView.rightArrow.active = active;

		int count = partyView.itemCount();
		for (int i = 0; i < count; i++)
			partyView.itemAt(i).active = active;
	}

	/**
	 * Shows the slot panels of unlocked slots when enabled.
	 */
	private void setHighlightEnabled(boolean enabled) {

		for (int i = 0; i < 6; i++) {
			BaseSprite slot = slotPanels[i];

			// A panel is shown only when highlighting is enabled and its slot is unlocked.
			slot.setVisible(enabled && App.getInstance().getSettings().isUnlocked(i));
		}
	}

	/**
	 * Handles events from the screen's widgets.
	 * When the party view changes, reloads slots and updates state.
	 *
	 * @return true if event was handled
	 */
	public final boolean handleEvent(BaseSprite target, int code, int value) {
		boolean handled = false;
		if (!input.active) {
			// The list sees every event first, even ones the base class handles later.
			noteList.handleEvent(target, code, value);
			// Every -104 event refreshes the scroll bar and counts as handled, but only changes
			// from partyView rebuild the rows and store the selection.
			if (code == -104) {
				if (target == partyView) {
					updateSlotHighlight();
					rebuildRows(partyView.selectedIndex);

					noteList.refresh();

					showIntroMessage();

					// Stored as a byte; syncSlotsFromState restores this slot on the next entry.
					App.getInstance().getSettings().lastSlot = (byte) partyView.selectedIndex;
					App.getInstance().getDispatcher().dispatchOne(0);
				}

				scrollBar.update();

				handled = true;
			}
		}

		// Call superclass event handler if not handled
		if (!handled) {
			if (!super.handleEvent(target, code, value))
				return false;
		}

		return true;
	}

	/**
	 * Lets the list handle the input first.
	 *
	 * @param type   event type
	 * @param start  press point
	 * @param end    release point
	 * @return true if handled
	 */
	public final boolean routeEventWithData(byte type, short start[], short end[]) {
		// Touch input goes to the list's first child before the base class sees it.
		if (!Labels.handleTouch(noteList, (Panel) noteList.childAt(0), start, end)) {
			if (!super.routeEventWithData(type, start, end))
				return false;
		}
		return true;
	}

	/**
	 * Creates the icon table and requests the slot assets.
	 */
	public final void createChildren() {
		super.createChildren();

		// Runs before onLoad, which loads this table and reads the slot packs
		// requested below.
		iconTable = new IconTable(this);
		iconTable.create();

		selectedSlot = -1;

		slotHighlights = new Sprite[6];
		for (int i = 0; i < slotHighlights.length; i++)
			slotHighlights[i] = null;

		this.slotPacks = new ResourcePack[6];
		for (int i = 0; i < this.slotPacks.length; i++)
			this.slotPacks[i] = null;

		slotPanels = new Sprite[6];
		for (int i = 0; i < slotPanels.length; i++)
			slotPanels[i] = null;

		// Request slot assets
		for (int i = 0; i < 6; i++)
			this.slotPacks[i] = GraphicsUtil.load(Labels.getResourceId(i, 1));
	}

	/**
	 * Loads party resources.
	 */
	public final void onLoad() {
		super.onLoad();

		Panel frame = Panel.cast(pack.data.get(21));

		iconTable.load();

		// Configure each slot's visual properties
		for (int i = 0; i < 6; i++) {
			// Each slot's highlight is image 0 of its pack plus layer 2, placed in frame 21 and
			// hidden until selected. Its panel shows icon i in frame 14 plus i.
			ResourceFile reader = slotPacks[i].data;

			slotHighlights[i] = Sprite.cast(reader.get(0));

			DataBlock block = DataBlock.cast(reader.get(2));
			slotHighlights[i].image.setData(block);

			slotHighlights[i].setParent(frame);
			// Centres horizontally: a frame 100 wide and an image 40 wide give x 30.
			slotHighlights[i].setPosition((short) ((frame.width - slotHighlights[i].width) / 2), (short) 0);
			slotHighlights[i].setVisible(false);

			Panel slotFrame = Panel.cast(pack.data.get(14 + i));

			slotPanels[i] = new Sprite();
			slotPanels[i].setImage(iconTable.getIcon(i, 0));
			slotPanels[i].setParent(slotFrame);

			LayoutUtils.applyAlignment(slotPanels[i], 7);
		}

		// Load party display container
		partyView = Board.cast(pack.data.get(3));

		noteList = ScrollList.cast(pack.data.get(4));

		idleAnimation = Animation.cast(pack.data.get(6));

		scrollBar = new ScrollBar((Panel) noteList.childAt(2));

		scrollBar.create();
	}

	/** Updates party screen state. */
	public final void onUpdate() {
		super.onUpdate();

		// Selection polling pauses while the tutorial runs.
		if (!input.active)
			updatePartyView();
	}

}
