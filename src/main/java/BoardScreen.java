/**
 * A board screen that covers a grid of cells grouped into twelve regions. It gives each visited
 * cell a tiled sprite, one SelectorPanel slot per region, four arrow markers for moving to a
 * neighbouring region, and two door panels that slide over the board. create builds the objects
 * and packs, load takes images from the packs, onLoaded places everything under the root, attach
 * re-hooks the arrows, and release takes it all down. The paused flag moves key and touch input to
 * the current region's slot and hides the arrows. update moves the doors over 500 ms of deltas.
 */
public class BoardScreen extends BoardScreen2 {
    /**
     * Twelve panels indexed by region number. create fills them, so every entry is non-null
     * between create and release.
     */
    public SelectorPanel[] slots = null;
    public ItemTable itemTable;
    public ButtonBar sidebar;
    /**
     * One entry per grid cell, indexed x + grid.width * y. An entry stays null until onCellVisited
     * creates a sprite for that cell.
     */
    public Sprite[] tiles = null;
    public Sprite selector;
    /**
     * While true, keys and touches go to the current slot, neighbour selection is refused and the
     * arrows stay hidden.
     */
    public boolean paused;
    public boolean showHints;
    public IconSet dimHint;
    public IconSet plainHint;
    public IconSet hintImage;
    public Sprite cursor;
    public QuadNode panel;
    /**
     * Four arrows indexed by direction as placeMarkers lays them out: 0 above the region, 1 below,
     * 2 to the left, 3 to the right.
     */
    public Sprite[] markers = null;
    public QuadNode leftDoor;
    public QuadNode rightDoor;
    public ResourcePack assets;
    /**
     * Milliseconds into the current door slide, clamped to 0..500 by update.
     */
    public int slideProgress;
    // 0 = doors opening, 1 = doors closing, 2 = idle
    public int phase;
    public ResourcePack frameSet;

    public final boolean handleKey(int keyCode) {
        // Keys are taken only while paused and only when the current slot reports isNotAnimating;
        // anything else returns false so the caller can handle the key.
        if (paused && slots[currentRegion].isNotAnimating()) {
            switch (keyCode) {
                case 1:
                    slots[currentRegion].adjustSelection(false);
                    // Each branch pushes the slot's new icon and label choice back onto the slot
                    // through refreshSlot.
                    refreshSlot(currentRegion);
                    return true;
                case 3:
                    slots[currentRegion].setState(1);
                    refreshSlot(currentRegion);
                    return true;
                case 4:
                    slots[currentRegion].setState(2);
                    refreshSlot(currentRegion);
                    return true;
                default:
                    break;
            }
        }
        return false;
    }


    public final void release() {
        int i;
        // The markers array and all four entries must exist, which load and create guarantee; the
        // same holds for selector below, which has no null check.
        for (i = 0; i < markers.length; i++) {

            markers[i].setParent((Panel) null);
        }
        markers = null;

        GraphicsUtil.release(frameSet);
        if (leftDoor != null) {

            leftDoor.setParent((Panel) null);
            leftDoor = null;
        }
        if (rightDoor != null) {
            rightDoor.setParent((Panel) null);
            rightDoor = null;
        }
        dimHint = null;
        plainHint = null;
        if (panel != null) {

            panel.setParent((Panel) null);
            panel = null;
        }

        hintImage = null;

        selector.setParent((Panel) null);
        selector = null;

        if (cursor != null) {

            cursor.setParent((Panel) null);
            cursor = null;
        }
        for (i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                slots[i].release();
                slots[i] = null;
            }
        }
        slots = null;
        if (itemTable != null) {
            itemTable.release();
            itemTable = null;
        }
        // The loop bound comes from the grid, not from tiles, so the null check on tiles is
        // repeated on each pass.
        for (i = 0; i < grid.width * grid.height; i++) {
            if (tiles != null && tiles[i] != null) {
                tiles[i].setImage((IconSet) null);
                tiles[i].setParent((Panel) null);
                tiles[i] = null;
            }
        }
        tiles = null;
        if (sidebar != null) {
            sidebar.release();
            sidebar = null;
        }
        if (viewport != null) {
            viewport.setParent((Panel) null);
        }
        GraphicsUtil.release(assets);

        // The base class is released last, after every child this screen attached to its sprites
        // has been detached.
        super.release();
    }

    public final boolean isReady() {
        // True only once the base screen and all three owned resources report loaded, so it may
        // only be called after create has created them.
        if (super.isReady() && itemTable.isReady() && sidebar.isReady() && assets.isLoaded()) {
            return true;
        }
        return false;
    }

    public final void startOpening() {
        leftDoor.setVisible(true);
        rightDoor.setVisible(true);
        // The slide restarts from 0 ms; update then moves the doors apart until they are hidden.
        slideProgress = 0;
        phase = 0;
    }

    public final boolean isOpenFinished() {
        // Phase 2 is idle, so this and isClosed both mean only that no slide is in progress.
        return phase == 2;
    }

    public final boolean isClosed() {
        return phase == 2;
    }

    public final void startClosing() {
        leftDoor.setVisible(true);
        rightDoor.setVisible(true);
        slideProgress = 0;
        // Unlike opening, the closing slide never hides the doors, so they stay covering the board
        // once phase returns to 2.
        phase = 1;
    }

    /**
     * While paused, the current slot sees the touch first. An unhandled touch on the current
     * region's own tile confirms the slot (command 81) and is consumed.
     */
    public final boolean handleRelease(byte type, short[] coords) {
        boolean handled = false;
        if (containsPoint(coords)) {
            if (paused) {
                handled = slots[currentRegion].handleTouch(type, coords);
                // getTileAt is compared with the region number, so a touch inside the current
                // region's own area confirms the slot.
                if (!handled && getTileAt(coords) == currentRegion) {
                    confirmSlot();
                    handled = true;
                }
            }
            if (!handled) {

                // When not paused, a touch on any of the four arrows counts as handled, even if
                // selectIfPossible finds no neighbour in that direction.
                if (!paused) {
                    handled = true;

                    if (Labels.hitTest(markers[0], coords)) {
                        selectIfPossible(0);
                    } else if (Labels.hitTest(markers[1], coords)) {
                        selectIfPossible(1);
                    } else if (Labels.hitTest(markers[2], coords)) {
                        selectIfPossible(2);
                    } else if (Labels.hitTest(markers[3], coords)) {
                        selectIfPossible(3);
                    } else {
                        handled = false;
                    }
                }
            }
        }
        // While paused an unhandled touch is refused outright; otherwise the base screen gets the
        // touch.
        if (!handled && (paused || !super.handleRelease(type, coords))) {

            return false;
        }
        return true;
    }


    public final void confirmSlot() {
        gameContext.handleCommand(81);
    }

    public final int getSlotLabelIndex() {
        return slots[currentRegion].getSelectionB();
    }

    public BoardScreen(GameContext context, PathGrid grid) {
        super(context, grid);
        tiles = null;
        // Starts idle so isOpenFinished and isClosed are true before any slide begins.
        phase = 2;
    }

    public short getOffsetX() {
        // Shifts the base offset right by the extra width metric.
        return (short) (offsetX + Metrics.extraWidth());
    }

    public final void update(int time, int delta) {
        super.update(time, delta);
        if (phase == 0 || phase == 1) {
            // The step is clamped so progress ends exactly at 500 however large delta is.
            if (slideProgress + delta < 500) {
                slideProgress += delta;
            } else {
                slideProgress = 500;
                if (phase == 0) {
                    leftDoor.setVisible(false);
                    rightDoor.setVisible(false);
                }
            }
            if (phase == 0) {
                // Opening shrinks both doors toward the board's edges. With door area height 401
                // and progress 250: 401 / 2 = 200 and 250 * 401 / 2 / 500 = 100, so the top door
                // is 100 tall. The lower door starts 300 below the origin and is 1 + 200 - 100 =
                // 101 tall.
                leftDoor.setSize(getDoorWidth(), (short) (getDoorAreaHeight() / 2 - slideProgress * getDoorAreaHeight() / 2 / 500));
                rightDoor.setPosition(getBoardOriginX(), (short) (getBoardOriginY() + getDoorAreaHeight() / 2 + slideProgress * getDoorAreaHeight() / 2 / 500));
                rightDoor.setSize(getDoorWidth(), (short) (getDoorAreaHeight() % 2 + getDoorAreaHeight() / 2 - slideProgress * getDoorAreaHeight() / 2 / 500));
            } else if (phase == 1) {
                // Closing grows both doors from the edges toward the middle. The lower door's top
                // moves up from the bottom of the door area as its height grows, and the odd pixel
                // of an odd height goes to both doors.
                leftDoor.setSize(getDoorWidth(), (short) (slideProgress * getDoorAreaHeight() / 2 / 500 + getDoorAreaHeight() % 2));
                rightDoor.setPosition(getBoardOriginX(), (short) (getBoardOriginY() + getDoorAreaHeight() - slideProgress * getDoorAreaHeight() / 2 / 500));
                rightDoor.setSize(getDoorWidth(), (short) (getDoorAreaHeight() % 2 + slideProgress * getDoorAreaHeight() / 2 / 500));
            }
            // The frame that reaches 500 is still drawn at the end position before the phase turns
            // idle.
            if (slideProgress == 500) {
                phase = 2;
            }
        }
    }

    public static void storeSlotState(int region, int icon, int label) {
        // Persists the slot's icon and label choice for the region into the app's progress store.
        App.getInstance().getProgress().storeSlot(region, icon, label);
    }

    public final void updateMarkers(int x0, int y0, int x1, int y1) {
        // Nothing happens while paused, which keeps the arrows hidden when onSelectionDone runs
        // during setPausedState.
        if (!paused) {

            placeMarkers(x0, y0, x1, y1);
            // All four are raised even if placeMarkers left some hidden.
            markers[0].moveToTop();
            markers[1].moveToTop();
            markers[2].moveToTop();
            markers[3].moveToTop();
        }
    }


    public final void clearMarkers() {
        super.clearMarkers();
    }

    public final void showSidebar() {
        setSidebarVisible(true);
    }

    public final void setSidebarVisible(boolean visible) {
        sidebar.setShown(visible);
        if (visible) {
            // Reset and refresh run only when showing; hiding just flips the shown flag.
            sidebar.reset();

            sidebar.refresh();
        }
    }

    public final void refreshSidebar() {
        sidebar.refresh();
    }

    public static short getBoardOriginX() {
        return (short) Metrics.boardX();
    }

    public static short getBoardOriginY() {
        // The door area begins one padding above the board and, by getDoorAreaHeight, ends one
        // padding below it.
        return (short) (Metrics.boardY() - Metrics.boardPadding());
    }

    public static short getDoorAreaHeight() {
        return (short) (Metrics.boardHeight() + 2 * Metrics.boardPadding());
    }

    public static short getDoorWidth() {
        return (short) Metrics.boardWidth();
    }


    public short getBoardX() {
        return (short) Metrics.boardX();
    }

    public short getBoardY() {
        return (short) Metrics.boardY();
    }


    public short getBoardWidth() {
        return (short) Metrics.boardWidth();
    }

    public short getBoardHeight() {
        return (short) Metrics.boardHeight();
    }

    public final short getContentWidth() {
        return contentWidth;
    }

    public final short getTileWidth() {
        return (short) Metrics.tileWidth();
    }

    public final short getTileHeight() {
        return (short) Metrics.tileHeight();
    }

    public final short getItemWidth() {
        return (short) Metrics.itemWidth();
    }

    public final short getItemHeight() {
        return (short) Metrics.itemHeight();
    }

    public final short getWallThickness() {
        return (short) Metrics.wallThickness();
    }

    public final short getMarkerSize() {
        return (short) Metrics.markerSize();
    }

    public final short getViewMargin() {
        return (short) Metrics.viewMargin();
    }

    public int getStoredIcon(int region) {
        return App.getInstance().getProgress().getSlotIcon(region, 0);
    }

    public int getStoredLabel(int region) {
        return App.getInstance().getProgress().getSlotLabel(region, 0);
    }

    public final short getExtraWidth() {
        return (short) Metrics.extraWidth();
    }

    public final void computeScrollLimits(int region) {
        super.computeScrollLimits(region);
        // Moves the selector back by less than one tile, so its tiling lines up with the board
        // sprite. With tile width 32 and boardSprite.x 70: 70 % 32 = 6 and the x is -(32 - 6) =
        // -26.
        selector.setPosition((short) -(getTileWidth() - boardSprite.x % getTileWidth()), (short) -(getTileHeight() - boardSprite.y % getTileHeight()));
    }


    public final void storeSlots() {
        // Only regions present in progress are stored; the other slots keep their state unsaved.
        for (int i = 0; i < 12; i++) {
            if (App.getInstance().getProgress().hasRegion(i)) {
                storeSlotState(i, slots[i].getSelectionA(), slots[i].getSelectionB());
            }
        }
    }


    public final void onSelectionChanged(int region) {
        if (!paused) {

            // Covers every cell of the region with a marker rectangle in the region colour taken
            // from asset entry 0.
            for (int y = 0; y < grid.height; y++) {
                for (int x = 0; x < grid.width; x++) {
                    if (matchesTile(x, y, region)) {

                        addMarker(boardSprite, (short) (x * getTileWidth() + offsetX), (short) (y * getTileHeight() + offsetY), getTileWidth(), getTileHeight(), getRegionColor());
                    }
                }
            }
        }
    }

    public void afterRedraw() {
        refreshHint();
    }

    public final short[] getRegionColor() {
        return SpriteUtil.readColor(assets.data.get(0));
    }

    // Draws the border between this cell and the first neighbour that belongs to another region.
    public final void onCellDrawn(int x, int y, int target) {
        if (grid.isPassable(x, y)) {
            short shiftX;
            int shiftY;
            boolean horizontal;
            // Neighbours are tried in order below, above, left, right, and only the first passable
            // one in another region gets a border. A cell whose passable neighbours all match gets
            // nothing.
            if (grid.isPassable(x, y + 1) && !matchesTile(x, y + 1, target)) {
                shiftX = 0;
                shiftY = getTileHeight();
                horizontal = true;
            } else if (grid.isPassable(x, y - 1) && !matchesTile(x, y - 1, target)) {
                shiftX = 0;
                shiftY = 0;
                horizontal = true;
            } else if (grid.isPassable(x - 1, y) && !matchesTile(x - 1, y, target)) {
                horizontal = false;
                shiftX = 0;
                shiftY = getMarkerSize() / 2;
            } else {
                if (!grid.isPassable(x + 1, y) || matchesTile(x + 1, y, target)) {
                    return;
                }
                horizontal = false;
                shiftX = getTileWidth();
                shiftY = getMarkerSize() / 2;
            }
            Panel layer = boardSprite;
            // Two caps are drawn, one at each end of the edge, itemHeight by itemWidth along a
            // horizontal edge and swapped along a vertical one.
            addMarker(layer, (short) (x * getTileWidth() + offsetX + shiftX + (horizontal ? getMarkerSize() : -getItemWidth()) / 2),
                    (short) (y * getTileHeight() + offsetY + shiftY - (horizontal ? getItemWidth() : 0) / 2),
                    horizontal ? getItemHeight() : getItemWidth(), horizontal ? getItemWidth() : getItemHeight(),

                    SpriteUtil.borderColor());

            layer = boardSprite;
            addMarker(layer, (short) ((x + (horizontal ? 1 : 0)) * getTileWidth() + offsetX + shiftX - (horizontal ? getMarkerSize() : getItemWidth()) / 2),
                    (short) ((y + (horizontal ? 0 : 1)) * getTileHeight() + offsetY + shiftY - getItemWidth() / 2),
                    horizontal ? getItemHeight() : getItemWidth(), horizontal ? getItemWidth() : getItemHeight(),

                    SpriteUtil.borderColor());

            // The edge line itself is one pixel thick and one tile long. It lies on the bottom or
            // top edge when horizontal and on the left or right edge otherwise, as shiftX and
            // shiftY chose.
            addMarker(boardSprite, (short) (x * getTileWidth() + offsetX + shiftX), (short) (y * getTileHeight() + offsetY + shiftY),
                    horizontal ? getTileWidth() : 1, horizontal ? 1 : getTileHeight(),

                    SpriteUtil.borderColor());
        }
    }


    public final void onSelectionDone(int region) {
        super.onSelectionDone(region);
        // Min starts at the grid size and max at 0, so the first matching cell sets all four
        // bounds. With no matching cell, min stays above max.
        int minX = grid.width;
        int maxX = 0;
        int minY = grid.height;
        int maxY = 0;
        int i;

        updateWalls();
        updateEffects();
        for (i = 0; i < 12; i++) {
            // Every slot with animating set is refreshed before the region's tiles are raised, and
            // the current one again after, so it ends up drawn over them.
            if (slots[i].animating) {
                slots[i].refreshAll();
            }
        }
        showSidebar();


        int gridWidth = grid.width;
        int x;
        for (int y = 0; y < grid.height; y++) {
            for (x = 0; x < grid.width; x++) {
                if (matchesTile(x, y, currentRegion)) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                    // The cell must already have a sprite from onCellVisited, or this dereferences
                    // null.
                    tiles[x + gridWidth * y].moveToTop();
                }
            }
        }
        // Markers are raised after the region's tiles, so borders and highlights stay visible over
        // the raised cells.
        for (i = 0; i < markerCount; i++) {
            markerSprites[i].moveToTop();
        }
        if (slots[currentRegion].animating) {
            slots[currentRegion].refreshAll();
        }
        // The bounding box in cell units positions the arrows around the region.
        updateMarkers(minX, minY, maxX, maxY);
    }

    public final void onCellVisited(int x, int y, int region) {
        int tileIdx = x + grid.width * y;
        // Builds a tile-sized, tiled sprite at the cell's pixel position under the board sprite.
        // Special cells always get dimHint; other cells choose between hintImage and plainHint.
        tiles[tileIdx] = new Sprite();
        tiles[tileIdx].setParent(boardSprite);
        tiles[tileIdx].setPosition((short) (x * getTileWidth() + offsetX), (short) (y * getTileHeight() + offsetY));
        tiles[tileIdx].setSize(getTileWidth(), getTileHeight());
        tiles[tileIdx].setTiled(true);
        IconSet image;
        if (grid.isSpecial(x, y)) {
            image = dimHint;
        } else {
            image = pickHintImage(region);
        }
        tiles[tileIdx].setImage(image);
    }

    public final IconSet pickHintImage(int region) {
        // hintImage is used only when hints are on and the region is not yet marked visited; every
        // other case gets plainHint.
        return !App.getInstance().getProgress().visitedRegions.isFlagSet(region) && showHints ?

                this.hintImage : plainHint;
    }

    public final boolean selectIfPossible(int direction) {
        return selectNeighbor(direction, true);
    }

    public final boolean isSlotLocked() {
        return slots[currentRegion].isNotAnimating();
    }

    public final boolean isSlotSolved() {
        // Both this and isSlotReady are false whenever not paused, whatever the slot's phase.
        return paused && slots[currentRegion].phase == 1;
    }

    public final int getSlotCount() {
        return slots[currentRegion].getSelectionA();
    }

    public final boolean isSlotReady() {
        return paused && slots[currentRegion].phase == 2;
    }

    public final boolean selectNeighbor(int dir, boolean apply) {
        if (paused) {

            // Refused while paused. placeMarkers calls this with apply false to decide whether an
            // arrow is shown.
            return false;
        }
        return super.selectNeighbor(dir, apply);
    }

    public final boolean isTileRegistered(int region) {
        return slots[region].animating;
    }

    public final void registerTile(int region) {
        slots[region].attach(boardSprite);
    }

    public final void drawTile(int region, int minX, int minY, int maxX, int maxY) {
        if (isTileRegistered(region)) {
            // The bounds wrap the region's bounding box with padding on both sides but only on
            // top. With minX 2, maxX 4, tile width 32, offsetX 0 and x padding 8: x = 64 - 8 = 56
            // and width = 3 * 32 + 16 = 112.
            slots[region].setBounds((short) (minX * getTileWidth() + offsetX - Metrics.slotPaddingX()), (short) (minY * getTileHeight() + offsetY - Metrics.slotPaddingY()), (short) ((maxX - minX + 1) * getTileWidth() + 2 * Metrics.slotPaddingX()), (short) ((maxY - minY + 1) * getTileHeight() + Metrics.slotPaddingY()));

            // Restores the stored choices before pushing them as choice images, so the slot shows
            // what progress saved.
            refreshSlotPosition(region);
            refreshSlot(region);


            slots[region].showCaption(Labels.regionTitle(region));
        }
    }

    public final void refreshSlotPosition(int region) {
        slots[region].setSelection(getStoredIcon(region), getStoredLabel(region));
    }

    public final void refreshSlot(int region) {
        setSlotIcon(region, slots[region].getSelectionA());
        setSlotLabel(region, slots[region].getSelectionB());
    }

    public final void setSlotIcon(int slot, int index) {
        CheckSetC icons = App.getInstance().getProgress().knownIcons;
        // Indexes outside 0..5, including -1 for no choice, clear choice 1 on the slot.
        if (index != -1 && index < 6) {
            SelectorPanel target = slots[slot];
            IconTable table = iconTable;
            int variant;
            // Icons use variant 1 for an unknown icon when hints are on and variant 0 otherwise.
            if (!icons.isFlagSet(index) && showHints) {
                variant = 1;
            } else {
                variant = 0;
            }
            target.setChoice(1, table.getIcon(index, variant));
            return;
        }
        slots[slot].setChoice(1, null);
    }

    public final void setSlotLabel(int slot, int index) {
        CheckSetB set = App.getInstance().getProgress().knownLabels;
        // Labels accept indexes 0..8 and clear choice 2 otherwise.
        if (index != -1 && index < 9) {
            SelectorPanel target = slots[slot];
            ItemTable items = itemTable;
            int variant;
            // The variants are the other way round from icons: 0 for an unknown label when hints
            // are on, 1 otherwise.
            if (!set.isSet(index) && showHints) {
                variant = 0;
            } else {
                variant = 1;
            }
            target.setChoice(2, items.getItem(index, variant));
            return;
        }
        slots[slot].setChoice(2, null);
    }

    public final void selectTile(int tile) {
        if (currentRegion != tile) {
            // The progress store is written only when the region actually changes, before the base
            // class switches to it.
            App.getInstance().getProgress().selectedRegion = (byte) tile;
        }
        super.selectTile(tile);
    }

    public final void onSameTileSelected() {
        gameContext.handleCommand(80);
    }


    /**
     * Creates the selector, cursor and arrow markers, so onLoaded and attach must run after
     * this.
     */
    public final void load() {
        super.load();

        // Asset entries used: 0 region colour, 1 cursor, 3 dim hint, 4 plain hint, 5 hint, 6
        // selector. The four arrows come from entries 0 to 3 of frameSet.
        dimHint = IconSet.cast(assets.data.get(3));
        plainHint = IconSet.cast(this.assets.data.get(4));

        this.hintImage = IconSet.cast(this.assets.data.get(5));

        this.selector = Sprite.cast(this.assets.data.get(6));

        // panel, slots, itemTable, sidebar and the markers array are created in create, so that
        // must have run first.
        this.panel.setColor(this.getRegionColor());
        this.panel.setVisible(false);

        this.cursor = Sprite.cast(this.assets.data.get(1));
        for (int i = 0; i < 12; ++i) this.slots[i].load();

        this.itemTable.load();
        this.sidebar.load();
        for (int i = 0; i < 4; ++i) {
            this.markers[i] = Sprite.cast(this.frameSet.data.get(i));
        }
    }

    public final void placeMarkers(int x0, int y0, int x1, int y1) {
        short hintHeight = 0;
        // All arrows are hidden first, so only directions with a selectable neighbour end up
        // visible.
        this.setMarkersVisible(false);
        for (int i = 0; i < 4; ++i) {
            int gapY = Metrics.arrowGapY();
            if (!this.selectNeighbor(i, false)) continue;
            this.markers[i].setParent(this.boardSprite);

            int gapX = Metrics.arrowGapX();
            switch (i) {
                case 0: {
                    // Each arrow is centred on its side of the bounding box. With x0 = 2, x1 = 4,
                    // tile width 32, arrow width 20 and offsetX 0: (7 * 32 - 20) / 2 = 102, so the
                    // arrow's centre is at 112, the middle of pixels 64 to 160.
                    this.markers[i].setPosition(
                            (short) (this.offsetX + ((x1 + x0 + 1) * this.getTileWidth() - this.markers[i].width) / 2),
                            (short) (y0 * this.getTileHeight() + this.offsetY - this.markers[i].height - gapY));
                    break;
                }
                case 1: {
                    // The down arrow drops below the slot's hint when the hint is shown.
                    if (this.slots[this.currentRegion].isHintVisible()) {
                        hintHeight = this.slots[this.currentRegion].getHintHeight();
                    }
                    this.markers[i].setPosition(
                            (short) (this.offsetX + ((x1 + x0 + 1) * this.getTileWidth() - this.markers[i].width) / 2),
                            (short) ((y1 + 1) * this.getTileHeight() + this.offsetY +

                                    hintHeight + gapY));
                    break;
                }
                case 2: {
                    this.markers[i].setPosition(
                            (short) (x0 * this.getTileWidth() + this.offsetX - this.markers[i].width - gapX),
                            (short) (this.offsetY + ((y1 + y0 + 1) * this.getTileHeight() - this.markers[i].height) / 2));
                    break;
                }
                case 3: {
                    this.markers[i].setPosition(
                            (short) ((x1 + 1) * this.getTileWidth() + this.offsetX + gapX),
                            (short) (this.offsetY + ((y1 + y0 + 1) * this.getTileHeight() - this.markers[i].height) / 2));
                    break;
                }
            }
            this.markers[i].setVisible(true);
            this.markers[i].moveToTop();
        }
    }

    public final void setMarkersVisible(boolean visible) {
        this.markers[0].setVisible(visible);
        this.markers[1].setVisible(visible);
        this.markers[2].setVisible(visible);
        this.markers[3].setVisible(visible);
    }

    public final void applyHintMode(boolean showHints) {
        this.showHints = showHints;
        int n = grid.width;
        for (int y = 0; y < grid.height; ++y) {
            for (int x = 0; x < grid.width; ++x) {
                int region = grid.getCellRef(x, y);
                // Cells with no region (negative reference) and special cells keep their current
                // image.
                if (region > -1 && !grid.isSpecial(x, y)) {
                    this.tiles[x + n * y].setImage(this.pickHintImage(region));
                }
            }
        }
        // Slots of regions present in progress get their stored choices back and are redrawn with
        // the new variants.
        for (int i = 0; i < 12; ++i) {
            if (!App.getInstance().getProgress().hasRegion(i)) continue;
            this.refreshSlotPosition(i);
            this.refreshSlot(i);
            this.slots[i].refreshAll();
        }
    }

    public final void refreshHint() {
        // The hint is hidden while paused or when progress holds no hint for the region.
        if (this.paused || !App.getInstance().getProgress().hasHint(this.currentRegion)) {
            this.slots[this.currentRegion].hideHint();
        } else {
            this.slots[this.currentRegion].showHint(this.currentRegion);
        }
    }

    /**
     * Markers stay null here and are filled by load; tiles is sized from the grid.
     */
    public final void create() {
        super.create();

        // Starts the screen's asset pack; isReady waits for it to report loaded.
        assets = GraphicsUtil.load(294921);


        slots = new SelectorPanel[12];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = null;
        }
        for (int i = 0; i < 12; i++) {
            slots[i] = new SelectorPanel(gameContext);

            slots[i].create();
        }

        itemTable = new ItemTable(gameContext);

        itemTable.create();
        sidebar = new ButtonBar(gameContext);

        sidebar.create();
        // One slot per grid cell, all empty until onCellVisited fills them.
        tiles = new Sprite[grid.width * grid.height];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = null;
        }

        panel = new QuadNode();

        leftDoor = new QuadNode();
        rightDoor = new QuadNode();

        // frameSet supplies the four arrow sprites that load reads.
        frameSet = GraphicsUtil.load(524304);


        // Only the array is made here; release assumes load has filled all four entries.
        markers = new Sprite[4];
        for (int i = 0; i < markers.length; i++) {
            markers[i] = null;
        }
    }

    /**
     * Requires load to have created selector and cursor.
     */
    public void onLoaded() {
        // The viewport fills the root, and the root sits at the board rectangle.
        viewport.setParent(root);

        root.setPosition(getBoardX(), getBoardY());

        root.setSize(getBoardWidth(), getBoardHeight());
        viewport.setPosition((short) 0, (short) 0);

        viewport.setSize(getBoardWidth(), getBoardHeight());


        selector.setParent(root);

        selector.setPosition((short) Metrics.boardX(), (short) Metrics.boardY());

        panel.setParent(boardSprite);

        // The doors are attached to the root's parent, not the root. Together they cover the door
        // area, top half and bottom half. The lower door takes the odd pixel: height 401 gives 200
        // and 201.
        leftDoor.setParent(root.parent);

        leftDoor.setPosition(getBoardOriginX(), getBoardOriginY());

        leftDoor.setSize(getDoorWidth(), (short) (getDoorAreaHeight() / 2));

        leftDoor.setColor(getRegionColor());

        leftDoor.setVisible(false);

        rightDoor.setParent(root.parent);

        rightDoor.setPosition(getBoardOriginX(), (short) (getBoardOriginY() + getDoorAreaHeight() / 2));

        rightDoor.setSize(getDoorWidth(), (short) (getDoorAreaHeight() / 2 + getDoorAreaHeight() % 2));

        rightDoor.setColor(getRegionColor());

        rightDoor.setVisible(false);

        // Moves the viewport to the end of the root's children.
        root.moveToLast(viewport);

        sidebar.attach(boardSprite, 2);

        cursor.setParent(root);

        // Puts the cursor at the root's bottom-right corner, inset by the cursor margins.
        cursor.setPosition((short) (root.width - cursor.width - Metrics.cursorMarginX()), (short) (root.height - cursor.height - Metrics.cursorMarginY()));


    }


    public final void setSlotState(int state) {
        slots[currentRegion].setState(state);
    }


    public final void setHintMode(boolean showHints) {
        this.applyHintMode(showHints);
        // Re-runs the selection pass so tiles, slots and arrows are redrawn and re-layered with
        // the new hint mode.
        this.onSelectionDone(this.currentRegion);
    }

    public final void setPausedState(boolean paused) {
        // Hints are shown exactly when not paused, and they are applied before the flag changes.
        this.applyHintMode(!paused);
        this.paused = paused;
        // Setting paused first makes the updateMarkers call inside onSelectionDone a no-op, so the
        // arrows stay hidden. The slot is then put in state 1.
        if (this.paused) {
            this.setMarkersVisible(false);
            int region = this.currentRegion;

            this.selectTile(region);
            this.onSelectionDone(this.currentRegion);
            this.slots[this.currentRegion].setState(1);
        } else {
            // On resume, the walls are redrawn and the saved choices restored before the slot
            // returns to state 0.
            this.updateWalls();
            this.selectTile(this.currentRegion);
            this.refreshSlotPosition(this.currentRegion);
            this.refreshSlot(this.currentRegion);
            this.slots[this.currentRegion].setState(0);
        }
    }

    /**
     * Reattaches the arrows hidden and unmirrored, and turns clipping off.
     */
    public final void attach(Panel root) {
        super.attach(root);
        for (int i = 0; i < markers.length; i++) {
            markers[i].setParent(boardSprite);
            markers[i].setVisible(false);
            markers[i].mirrored = false;
        }

        setClipped(false);
    }


}
