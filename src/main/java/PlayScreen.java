/**
 * Horizontally scrolling list of slots with an animated highlight; screenState 0 hides the root
 * behind an overlay, 1 enables arrow scrolling, 3 tracks the selection, 6 and 7 place the popup at
 * a side.
 */
public final class PlayScreen
	extends BaseScreen {
	/**
	 * Strip holding every slot; refreshLayout moves it to x = -sideX, so slot coordinates are in
	 * list space and reach screen space by subtracting sideX.
	 */
	public AnimatedSprite listView;
	/**
	 * Index the highlight transition was last started for; -1 from the constructor so the first
	 * state-3 update starts one.
	 */
	public int lastSelection;
	/**
	 * -1, 0 or 1; while screenState is 1, advanceScroll moves targetSideX by this times the number
	 * of whole steps.
	 */
	public int scrollDirection;
	/**
	 * Shown scroll offset, kept within 0 to scrollRange() by stepOffset, which moves it toward
	 * targetSideX one unit per scroll step.
	 */
	public short sideX;
	public short targetSideX;
	public GameContext sceneCtx;
	public int sceneId;
	public AnimatedSprite rightCtrlBtn;
	public AnimatedSprite leftCtrlBtn;
	public AnimatedSprite rightCtrAnim;
	public AnimatedSprite leftCtrAnim;
	public FrameBox frameBox;
	public int selectionAnimFrame;
	public PanelView selectionCanvas;
	/**
	 * The offset fields hold the highlight rectangle as drawn, in list space; the init fields hold
	 * the rectangle the current transition started from.
	 */
	public short offsetY;
	public short offsetX;
	public short initX;
	public short initY;
	/**
	 * maxOffset and minOffset are list-space x anchors for the popup, computed in load as
	 * percentages of listView.width.
	 */
	public short maxOffset;
	public short minOffset;
	public short initWidth;
	public short initHeight;
	public short offsetWidth;
	public short offsetHeight;
	public int selectedIndex;
	public int slotCount;
	public int pulsePhase;
	/**
	 * Time left below one scroll step, carried into the next advanceScroll call.
	 */
	public int scrollAccum;
	public ResourcePack defaultBg;
	public Animation subtitleTx;
	public Animation titleTx;
	public TileSprite overlay;
	public TileSprite textListPanel;
	public ButtonIcon buttonIcon;
	public Panel[] menuList = null;
	public int screenState;
	/**
	 * Values 0 to 5 are menu types: create loads animPopupRes and buttonIcon only for them, and
	 * refreshLayout lays out the icon only for them.
	 */
	public int screenType;
	public Sprite popupSprite;
	public ResourcePack animPopupRes;

	/**
	 * Index 6 of assets holds the short[] order for textListPanel; refreshLayout reapplies it
	 * whenever a side state (6 or 7) is laid out with a popup present.
	 */
	private void loadOrder() {
		short[] order = (short[])assets.data.get(6);
		textListPanel.setOrder(order);
	}

	/**
	 * animPopupRes is null for non-menu types and then does not hold the screen back.
	 */
	public final boolean isReady() {
		if(assets.isLoaded() &&
			defaultBg.isLoaded() &&
			(animPopupRes == null || animPopupRes.isLoaded()) &&
			selectionCanvas.isReady() &&
			frameBox.isReady()) {
			return true;
		}
		return false;
	}

	public final void onFocus(boolean focused) {
		if(screenState == 3) selectionCanvas.setFlipped(focused);
	}

	/**
	 * Takes the arrow sprites and title animations from defaultBg by fixed index; attach uses the
	 * arrow sprites without null checks, so this must have found them first.
	 */
	private void loadPanels() {
		if(defaultBg != null) {
			leftCtrAnim = AnimatedSprite.cast(defaultBg.data.get(4));
			rightCtrAnim = AnimatedSprite.cast(defaultBg.data.get(6));
			leftCtrlBtn = AnimatedSprite.cast(defaultBg.data.get(18));
			rightCtrlBtn = AnimatedSprite.cast(defaultBg.data.get(19));
			subtitleTx = Animation.cast(defaultBg.data.get(5));
			titleTx = Animation.cast(defaultBg.data.get(7));
		}
	}

	/**
	 * In state 3 scrollToSelected sets targetSideX before advanceScroll steps sideX toward it and
	 * refreshes the layout; state 0 does no scrolling, and the arrows show only in state 1.
	 */
	public final void update(int time, int delta) {
		super.update(time, delta);
		if(screenState == 3) scrollToSelected(delta);
		if(screenState != 0) advanceScroll(delta);
		boolean showButtons = screenState == 1;
		updateButtons(showButtons);
	}

	private void updateButtons(boolean showButtons) {
		// sideX runs from 0 to listView.width - root.width; the left arrow hides at 0 and the
		// right one at the far end.
		boolean canScrollLeft = showButtons && (sideX != 0);
		// The pointer handlers swap which sprite of each arrow pair is visible; the button sprite
		// is updated when it is showing, otherwise the anim sprite.
		if(!leftCtrlBtn.visible) {
			leftCtrAnim.activate();
			leftCtrAnim.setVisible(canScrollLeft);
		} else {
			leftCtrlBtn.activate();
			leftCtrlBtn.setVisible(canScrollLeft);
		}
		boolean canScrollRight = showButtons && sideX != (short)
		(listView.width - root.width);
		if(!rightCtrlBtn.visible) {
			rightCtrAnim.activate();
			rightCtrAnim.setVisible(canScrollRight);
		} else {
			rightCtrlBtn.activate();
			rightCtrlBtn.setVisible(canScrollRight);
		}
	}

	private boolean isPopupState() {
		if(screenState == 9 ||
			screenState == 5 ||
			screenState == 4 ||
			screenState == 8) {
			return true;
		}
		return false;
	}

	/**
	 * Writes sideX itself, clamped, and leaves targetSideX alone, so the next stepOffset moves
	 * sideX back toward the target.
	 */
	public final void setScrollTarget(short target) {
		sideX = (short)LayoutUtils.clamp(target, 0, (short)
			(listView.width - root.width));
	}

	public final boolean isScrollSettled() {
		if(targetSideX == sideX) {
			return true;
		}
		return false;
	}

	/**
	 * The slot's depth minus one is the flag index updateHighlight checks in the save state to
	 * decide whether the slot is locked.
	 */
	public final int selectedFrame() {
		return menuList[selectedIndex].depth - 1;
	}

	/**
	 * Centres the selected slot: slot x 300, width 60 and screen width 240 give 300 - (240 - 60) /
	 * 2 = 210, then clamped to the scroll range.
	 */
	private void scrollToSelected(int delta) {
		targetSideX = (short)LayoutUtils.clamp(menuList[selectedIndex].x -
		(Constants.getScreenWidth() - menuList[selectedIndex].width) / 2, 0, listView
		.width - root.width);
		updateHighlight(delta);
		if(selectionCanvas.isFull()) selectionCanvas.onShow();
	}

	/**
	 * Exit actions for the old state run only on a real change, but entry actions always run, so
	 * setting the current state again reapplies them.
	 */
	public final void setState(int newState) {
		if(screenState != newState) {
			switch(screenState) {
				case 0:
					{
						root.setVisible(true);
						overlay.deactivate();
						break;
					}
				case 1:
					{
						updateButtons(false);
						break;
					}
				case 3:
				case 4:
				case 8:
				case 9:
					{
						setFrameVisible(false);
						break;
					}
				case 5:
					{
						// Leaving state 5 also stops the button icon that refreshLayout starts in
						// states 5 and 8.
						buttonIcon.stop();
						setFrameVisible(false);
						break;
					}
			}
		}
		switch(newState) {
			case 0:
				{
					root.setVisible(false);
					overlay.activate();
					break;
				}
			case 1:
				{
					// Shows the arrows, then continues into case 2 to reset selectionCanvas to
					// state 0.
					updateButtons(true);
				}
				// falls through
			case 2:
				{
					selectionCanvas.setState(0);
					break;
				}
			case 3:
				{
					// State 3 also shows the frame like the popup states.
					selectionCanvas.setState(1);
				}
				// falls through
			case 4:
			case 5:
			case 8:
			case 9:
				{
					setFrameVisible(true);
					break;
				}
		}
		screenState = newState;
	}

	public final void applyScrollInput(int direction) {
		// Ignored when the list fits the root. 0 stops, 1 scrolls left, 2 right, 4 jumps to the
		// start, 5 to the end.
		if(listView.width > root.width) switch(direction) {
			case 0:
				{
					scrollDirection = 0;
					return;
				}
			case 1:
				{
					scrollDirection = -1;
					return;
				}
			case 2:
				{
					scrollDirection = 1;
					return;
				}
			case 4:
				{
					// Jumps set only targetSideX; stepOffset then walks sideX there one unit per
					// step.
					targetSideX = 0;
					return;
				}
			case 5:
				{
					targetSideX = (short)(listView.width - root.width);
					break;
				}
		}
	}

	/**
	 * 0 moves forward and 1 back, clamped to the first and last slot; the highlight follows on the
	 * next state-3 update, which sees lastSelection differ.
	 */
	public final void moveSelection(int direction) {
		switch(direction) {
			case 0:
				selectedIndex++;
				if(selectedIndex >= slotCount) {
					selectedIndex = slotCount - 1;
					return;
				}
				break;
			case 1:
				selectedIndex--;
				if(selectedIndex < 0) {
					selectedIndex = 0;
				}
				break;
		}
	}

	/**
	 * For a menu type, a new type swaps animPopupRes for that type's resource and leaves
	 * popupSprite null until rebuildPopup runs, with hasPopup telling when the resource has
	 * loaded; the same type rebuilds at once. Other types keep animPopupRes as it is.
	 */
	public final void setMode(int newType) {
		if(popupSprite != null) {
			popupSprite.setParent((Panel)null);
			popupSprite = null;
		}
		if(newType < 6 &&
			newType != -1) {
			if(screenType != newType) {
				GraphicsUtil.release(animPopupRes);
				animPopupRes = GraphicsUtil.load(Labels.getResourceId(newType, 1));
			} else rebuildPopup();
		}
		screenType = newType;
	}

	/**
	 * Side states 6 and 7 take the image data at index 2 instead of 1, and only state 6 mirrors
	 * the sprite; resetSelection then lays the new sprite out.
	 */
	public final void rebuildPopup() {
		popupSprite = Sprite.cast(animPopupRes.data.get(0));
		int frameOffset = screenState == 6 ||
			screenState == 7 ?
			1 : 0;
		popupSprite.mirrored = screenState == 6;
		popupSprite.image.setData(DataBlock.cast(animPopupRes.data.get(frameOffset +
			1)));
		popupSprite.setParent(root);
		resetSelection();
	}

	public final boolean hasPopup() {
		return animPopupRes.isLoaded();
	}

	public final void animatePopup(boolean visible) {
		if(screenType != 6) popupSprite.setVisible(visible);
	}

	/**
	 * advanceScroll turns a delta of 0 into 1, so this still ticks scrollAccum and refreshes the
	 * layout.
	 */
	private void resetSelection() {
		advanceScroll(0);
	}

	private boolean isMenuType() {
		if(screenType < 6 &&
			screenType != -1) {
			return true;
		}
		return false;
	}

	private void setFrameVisible(boolean visible) {
		frameBox.setVisible(visible);
	}

	public final void setFrameEnabled(boolean enabled) {
		frameBox.setEnabled(enabled);
	}

	public final void startCursor() {
		selectionCanvas.onHide();
	}

	public final void stopCursor() {
		selectionCanvas.onShow();
	}

	/**
	 * targetSideX is not clamped here; stepOffset clamps sideX after stepping.
	 */
	public final void addScroll(int delta) {
		targetSideX += delta;
		refreshLayout();
	}

	/**
	 * When the selection changes, the transition restarts from the current highlight, or from a
	 * zero-size rectangle at the slot's centre if none is drawn yet, and that update only sets the
	 * start. Later updates interpolate linearly: anim time 200, frame 100, initX 0 and slot x 80
	 * give offsetX 40. selectionCanvas is enabled only once the frame reaches the anim time.
	 */
	private void updateHighlight(int delta) {
		if(offsetWidth != menuList[selectedIndex].width ||
			offsetHeight != menuList[selectedIndex].height ||
			offsetX != menuList[selectedIndex].x ||
			offsetY != menuList[selectedIndex].y ||
			lastSelection != selectedIndex) {
			if(lastSelection != selectedIndex) {
				lastSelection = selectedIndex;
				selectionAnimFrame = 0;
				selectionCanvas.setEnabled(false);
				if(offsetWidth == 0 &&
					offsetHeight == 0) {
					initWidth = 0;
					initHeight = 0;
					initX = (short)(menuList[selectedIndex].x +
					(menuList[selectedIndex].width - initWidth) / 2);
					initY = (short)(menuList[selectedIndex].y +
					(menuList[selectedIndex].height - initHeight) / 2);
				} else {
					initX = offsetX;
					initY = offsetY;
					initWidth = offsetWidth;
					initHeight = offsetHeight;
				}
			} else {
				if(selectionAnimFrame + delta < Constants.getSelectionAnimTime
					()) {
					selectionAnimFrame += delta;
					selectionCanvas.setEnabled(false);
				} else {
					selectionAnimFrame = Constants.getSelectionAnimTime();
					selectionCanvas.setEnabled(true);
				}
				// interpolate the highlight from its start rectangle towards the selected item
				offsetWidth = (short)((menuList[selectedIndex].width - initWidth) * selectionAnimFrame
				/ Constants.getSelectionAnimTime() + initWidth);
				offsetHeight = (short)((menuList[selectedIndex].height - initHeight)
				* selectionAnimFrame / Constants.getSelectionAnimTime() + initHeight);
				offsetX = (short)((menuList[selectedIndex].x - initX)
				* selectionAnimFrame / Constants.getSelectionAnimTime() + initX);
				offsetY = (short)((menuList[selectedIndex].y - initY) *
				selectionAnimFrame / Constants.getSelectionAnimTime() + initY);
			}
		}
		// dir is 2 at the first slot and 1 at the last; with a single slot both checks fail and 1
		// wins.
		int dir = 0;
		if(!canMove(1)) dir = 2;
		if(!canMove(0)) dir = 1;
		// A slot whose save flag is clear counts as locked, and its pulse stays at phase 0.
		boolean locked = !App.getInstance().getSaveState().primary.isFlagSet(selectedFrame());
		pulsePhase = (pulsePhase + delta) % Constants.getPulsePeriod();
		if(locked) pulsePhase = 0;
		// A triangle wave: pulse size 4 and period 400 give |2 - 0| = 2 at phase 0, 0 at phase 200
		// and |2 - 3| = 1 at phase 399.
		int highlightOffset = Math.abs(Constants.getPulseSize() / 2 -
		pulsePhase * Constants.getPulseSize() / Constants.getPulsePeriod());
		// dirty is true only once the highlight rectangle matches the selected slot exactly.
		selectionCanvas.dirty = menuList[selectedIndex].x == offsetX &&
		menuList[selectedIndex].y == offsetY &&
		menuList[selectedIndex].width == offsetWidth &&
		menuList[selectedIndex].height == offsetHeight;
		// Frame rectangle is the highlight grown by the pulse size on every side, moved into
		// screen space by -sideX and +listView.y.
		setFrameRect((short)(offsetX - sideX - highlightOffset -
		Constants.getPulseSize()), (short)(offsetY + listView.y - highlightOffset -
		Constants.getPulseSize()), (short)(offsetWidth + 2 *
		(Constants.getPulseSize() + highlightOffset)), (short)(offsetHeight + 2 *
		(Constants.getPulseSize() + highlightOffset)));
		selectionCanvas.layout((short)(offsetX - sideX - highlightOffset),
		(short)(offsetY + listView.y - highlightOffset),
		(short)(offsetWidth + 2 * highlightOffset),
		(short)(offsetHeight + 2 * highlightOffset),
		dir,
		locked);
	}

	/**
	 * Moves sideX up to delta units toward targetSideX without overshoot: sideX 10, target 12 and
	 * delta 5 give 15, snapped back to 12; the result is then clamped to the scroll range.
	 */
	private void stepOffset(int delta) {
		if(sideX != targetSideX) {
			short dir = (short)(targetSideX < sideX ? -1 : 1);
			sideX += dir * delta;
			if((dir > 0 && sideX > targetSideX) ||
				(dir < 0 && sideX < targetSideX)) sideX = targetSideX;
		}
		sideX = (short)LayoutUtils.clamp(sideX, 0, scrollRange());
	}

	/**
	 * States 1 and 2 centre the popup through popupCenterX, 6 places it at the left using
	 * popupOffset, 7 at the right measured from the screen width, and other states keep its last
	 * position; it is visible only in 1, 2, 6 and 7.
	 */
	private void refreshLayout() {
		listView.setPosition((short)-sideX, listView.y);
		boolean sideMode = screenState == 6 ||
			screenState == 7;
		textListPanel.setVisible(sideMode);
		if(popupSprite != null) {
			if(screenState != 1 &&
				screenState != 2) {
				if(screenState == 6) {
					popupSprite.setPosition((short)(popupOffset() - popupSprite.width + popupPadding()),
					(short)(root.height - popupSprite.height));
				} else if(screenState == 7) {
					popupSprite.setPosition((short)(Constants.getScreenWidth() - popupOffset() - popupPadding()),
					(short)(root.height - popupSprite.height));
				}
			} else {
				popupSprite.setPosition(popupCenterX(), (short)(root.height - popupSprite.height));
			}
			popupSprite.setVisible(screenState == 1 ||
				sideMode ||
				screenState == 2);
			if(sideMode) loadOrder();
		}
		if(isPopupState()) showFrame();
		if(isMenuType()) {
			layoutIcon();
			if(isIconState()) buttonIcon.start();
			else buttonIcon.stop();
		}
		root.invalidate();
	}

	/**
	 * Time becomes whole steps: step time 50, accum 30 and delta 40 make 70, giving 1 step and
	 * keeping 20. A delta of 0 or less counts as 1.
	 */
	private void advanceScroll(int delta) {
		if(delta <= 0) delta = 1;
		scrollAccum += delta;
		int steps = scrollAccum / Constants.getScrollStepTime
		();
		scrollAccum %= Constants.getScrollStepTime();
		if(screenState == 1) targetSideX = (short)LayoutUtils.clamp
		(targetSideX + steps * scrollDirection,
			0,
			scrollRange());
		stepOffset(steps);
		refreshLayout();
	}

	private void scrollToSelectedStep() {
	}

	/**
	 * Zero or negative when the list is no wider than root; applyScrollInput ignores input then,
	 * and popupCenterX handles 0 separately.
	 */
	private int scrollRange() {
		return (short)(listView.width - root.width);
	}

	// resource id of the layout for the given scene
	private static int resourceIdForScene(int state) {
		switch(state) {
			case 0:
				{
					return 1048608;
				}

			case 1:
				{
					return 1114146;
				}

			case 2:
				{
					return 1179684;
				}

			case 3:
				{
					return 1245222;
				}

			case 4:
				{
					return 1310760;
				}

			case 5:
				{
					return 1376298;
				}

			case 6:
				{
					return 1441836;
				}

			case 7:
				{
					return 1507374;
				}

			// Scene ids outside 0 to 7 fall back to one default id.
			default:
				{
					return 185;
				}
		}
	}

	private boolean canMove(int direction) {
		switch(direction) {
			case 0:
				if(selectedIndex < slotCount - 1) {
					return true;
				}
				break;
			case 1:
				if(selectedIndex > 0) {
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * Int at index 4 of the popup resource, used as the popup's x anchor in side states 6 and 7.
	 */
	private short popupOffset() {
		return (short)animPopupRes.data.getInt(4);
	}

	/**
	 * Places the icon a margin in from root's right edge, with its bottom half a bar height above
	 * listView.y + root.height, plus fixed offsets.
	 */
	private void layoutIcon() {
		BaseSprite sprite = buttonIcon.sprite;
		sprite.setPosition((short)(root.width - Constants.getIconRightMargin
		() + Constants.getIconOffsetX()),
		(short)(listView.y + root.height -
		Constants.getBarHeight() / 2 - sprite.height + Constants.getIconOffsetY()));
	}

	private boolean isIconState() {
		if(screenState == 5 ||
			screenState == 8) {
			return true;
		}
		return false;
	}

	private int popupPadding() {
		if(screenType == 5) return Constants.getWidePopupPadding();
		return Constants.getPopupPadding();
	}

	/**
	 * The anchor slides from maxOffset at sideX 0 to minOffset at the far end, then shifts by
	 * -sideX and centres the sprite: min 20, max 100, range 80, sideX 40 and width 10 give 20 + 80
	 * * 40 / 80 - 40 - 5 = 15. A zero range uses the midpoint.
	 */
	private short popupCenterX() {
		int range = scrollRange();
		short x;
		if(range == 0) {
			x = (short)((minOffset + maxOffset) / 2 - sideX -
			popupSprite.width / 2);
		} else {
			x = (short)(minOffset + (maxOffset - minOffset) *
			(range - sideX) / range - sideX -
			popupSprite.width / 2);
		}
		return x;
	}

	private void initFrame() {
		frameBox.load();
	}

	public final void scrollSelectionIntoView() {
		selectionCanvas.onShow();
	}

	private void setFrameRect(short x, short y, short w, short h) {
		frameBox.setBounds(x, y, w, h);
	}

	private void showFrame() {
		frameBox.show();
	}

	/**
	 * First of create, load and attach: it starts the resource loads that load then reads.
	 */
	public final void create() {
		super.create();
		assets = GraphicsUtil.load(resourceIdForScene(sceneId));
		if(isMenuType()) {
			animPopupRes = GraphicsUtil.load(Labels.getResourceId(screenType,
				1));
			buttonIcon = new ButtonIcon(screenType);
			buttonIcon.create();
		}
		defaultBg = GraphicsUtil.load(491535);
		selectionCanvas = new PanelView(sceneCtx);
		selectionCanvas.create();
		frameBox = new FrameBox(sceneCtx);
		frameBox.create();
	}

	/**
	 * Asset slots: 1 root, 2 the list strip, 3 the side text panel, 4 and 5 percentages of the
	 * list width (25 with width 400 gives 100), 7 the slot count and 8 onward one panel per slot.
	 */
	public final void load() {
		super.load();
		root = Panel.cast(assets.data.get(1));
		listView = AnimatedSprite.cast(assets.data.get(2));
		textListPanel = TileSprite.cast(assets.data.get(3));
		maxOffset = (short)(assets.data.getInt(4) * listView.width / 100);
		minOffset = (short)(assets.data.getInt(5) * listView.width / 100);
		initFrame();
		slotCount = assets.data.getInt(7);
		menuList = new Panel[slotCount];
		for(int i = 0; i < slotCount;
			++i) {
			menuList[i] = Panel.cast(assets.data.get(8 + i));
		}
		if(isMenuType()) buttonIcon.load();
		if(animPopupRes != null) rebuildPopup();
		loadPanels();
		selectionCanvas.load();
	}

	/**
	 * Sprites are detached before their resources are released; assets goes last because root
	 * came from it.
	 */
	public final void release() {
		LayoutUtils.stopAnimation(titleTx);
		LayoutUtils.stopAnimation(subtitleTx);
		if(overlay != null) {
			overlay.setParent((Panel)null);
			overlay = null;
		}
		if(leftCtrAnim != null) {
			leftCtrAnim.setParent((Panel)null);
			leftCtrAnim = null;
		}
		if(rightCtrAnim != null) {
			rightCtrAnim.setParent((Panel)null);
			rightCtrAnim = null;
		}
		if(leftCtrlBtn != null) {
			leftCtrlBtn.setParent((Panel)null);
			leftCtrlBtn = null;
		}
		if(rightCtrlBtn != null) {
			rightCtrlBtn.setParent((Panel)null);
			rightCtrlBtn = null;
		}
		if(buttonIcon != null) {
			buttonIcon.release();
			buttonIcon = null;
		}
		// Leaves the actor registry before frameBox and selectionCanvas are released and nulled.
		unregister();
		frameBox.release();
		frameBox = null;
		selectionCanvas.release();
		selectionCanvas = null;
		if(popupSprite != null) {
			popupSprite.setParent((Panel)null);
			popupSprite = null;
		}
		if(animPopupRes != null) GraphicsUtil.release(animPopupRes);
		menuList = null;
		super.release();
		GraphicsUtil.release(defaultBg);
		GraphicsUtil.release(assets);
	}

	/**
	 * The overlay spans the full screen width over root's rows until setState leaves state 0. With
	 * sideX 0 and targetSideX at the far end, the list scrolls across on entry. The popup starts
	 * at maxOffset plus half its width, or at the midpoint when the list fits.
	 */
	public final void attach(Panel parent) {
		super.attach(parent);
		overlay = new TileSprite();
		overlay.setPosition((short)0, root.y);
		overlay.setSize((short)Constants.getScreenWidth(), root.height);
		overlay.setParent(parent);
		overlay.setVisible(true);
		targetSideX = (short)(listView.width - root.width);
		sideX = 0;
		if(popupSprite != null) {
			short padding = (short)
			(maxOffset + popupSprite.width / 2);
			if(listView.width <= root.width) {
				padding = (short)((maxOffset +
					minOffset) / 2 + popupSprite.width / 2);
			}
			popupSprite.setPosition(padding,
				(short)(root.height -
				popupSprite.height));
		}
		if(isMenuType()) {
			buttonIcon.attach(root);
			layoutIcon();
		}
		register();
		leftCtrAnim.setParent(root);
		leftCtrAnim.setPosition((short)Constants.getArrowMarginX(),
			(short)(listView.height -
			(leftCtrAnim.height
				- Constants.getBarHeight() +
				Constants.getArrowOffsetY())));
		rightCtrAnim.setParent(root);
		rightCtrAnim.setPosition((short)(root.width - rightCtrAnim.width
			- Constants.getArrowMarginX()),
			(short)(listView.height -
			(rightCtrAnim.height -
				Constants.getBarHeight() +
				Constants.getArrowOffsetY())));
		leftCtrlBtn.setParent(root);
		leftCtrlBtn.setVisible(false);
		leftCtrlBtn.setPosition((short)Constants.getArrowMarginX(),
			(short)(listView.height -
			(leftCtrlBtn.height
				- Constants.getBarHeight() +
				Constants.getArrowOffsetY())));
		rightCtrlBtn.setParent(root);
		rightCtrlBtn.setVisible(false);
		rightCtrlBtn.setPosition((short)
		(root.width - rightCtrlBtn.width
		- Constants.getArrowMarginX()),
			(short)(listView.height -
			(rightCtrlBtn.height
				- Constants.getBarHeight() +
				Constants.getArrowOffsetY())));
		LayoutUtils.playForward(titleTx);
		LayoutUtils.playForward(subtitleTx);
		selectionCanvas.attach(root);
		frameBox.attach(root, 1);
	}

	/**
	 * A tap inside the highlight sends the select command but still returns false; a tap on either
	 * arrow stops scrolling, shows both anim sprites and returns true.
	 */
	public final boolean onPointerPressed(byte type, short[] pos) {
		boolean isUsed = false;
		if(selectionCanvas.containsPoint(pos)) context.handleCommand
			(Constants.getSelectCommand());
		else if(Labels.hitTest(leftCtrAnim, pos) || Labels.hitTest(rightCtrAnim, pos)) {
			applyScrollInput(0);
			leftCtrAnim.setVisible(true);
			rightCtrAnim.setVisible(true);
			leftCtrlBtn.setVisible(false);
			rightCtrlBtn.setVisible(false);
			isUsed = true;
		}
		return isUsed;
	}

	/**
	 * Releasing on an arrow starts scrolling that way until a later press stops it, and swaps that
	 * arrow's anim sprite for its button sprite.
	 */
	public final boolean onPointerReleased(byte type, short[] pos) {
		boolean isHandled = false;
		if(Labels.hitTest(leftCtrAnim, pos)) {
			applyScrollInput(1);
			if(leftCtrAnim.visible) {
				leftCtrAnim.setVisible(false);
				leftCtrlBtn.setVisible(true);
			}
			isHandled = true;
		} else if(Labels.hitTest(rightCtrAnim, pos)) {
			applyScrollInput(2);
			if(rightCtrAnim.visible) {
				rightCtrAnim.setVisible(false);
				rightCtrlBtn.setVisible(true);
			}
			isHandled = true;
		}
		return isHandled;
	}

	/**
	 * screenState starts at 0 without running setState, so root is not hidden here; attach shows
	 * the overlay, and the first change away from 0 deactivates it.
	 */
	public PlayScreen(GameContext ctx, int sceneId, int screenType) {
		super(ctx);
		this.sceneId = sceneId;
		this.screenType = screenType;
		screenState = 0;
		sceneCtx = ctx;
		lastSelection = -1;
		scrollDirection = 0;
	}
}
