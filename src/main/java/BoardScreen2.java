/**
 * Draws a grid of cell values inside a clipped viewport, outlines region borders with wall and
 * effect sprites, and lets the player pick a region by pointer or by direction. When the board
 * overflows the viewport, picking a region also scrolls the board to centre that region. The life
 * cycle runs create (pack, icon table, marker and wall arrays), then load once isReady holds
 * (panels and icon quads from the pack), then attach (board into viewport, computeLayout,
 * buildWalls, register), then release. computeLayout fixes offsetX and offsetY, which every later
 * sprite position, getTileAt and the scroll target depend on, so it must run before buildWalls and
 * selectTile. selectTile redraws the edge markers and sets a scroll target that update approaches
 * frame by frame; subclasses supply sizes, per-region drawing and optional hooks.
 */
public abstract class BoardScreen2 extends BaseScreen{
  public IconTable iconTable;
  public GameContext gameContext;
  /**
   * Cell grid read through getCellRef, isPassable and isSpecial; its width and height size the
   * marker and wall arrays in create, so they must not change before release.
   */
  public PathGrid grid;
  /**
   * Region whose edges are marked; changed only by selectTile, and selectNeighbor searches outward
   * from it.
   */
  public int currentRegion;
  /**
   * Cell value under the pointer at the last handleInput, or -1; handleRelease acts only when the
   * release lands on an equal value.
   */
  public int selectedCell;
  public Panel viewport;
  public Panel boardSprite;
  /**
   * Indexed cx + grid.width * cy by createCellSprite.
   */
  public QuadNode[] cellSprites = null;
  /**
   * Edge markers of the selected region, filled from index 0 up to markerCount by addMarker; holds
   * grid.width * grid.height slots while each cell can add up to four markers.
   */
  public QuadNode[] markerSprites = null;
  /**
   * Wall runs, filled up to wallCount by buildWalls; addHorizontalWall and addVerticalWall write
   * at wallCount but leave the increment to the caller.
   */
  public QuadNode[] wallSprites = null;
  public QuadNode[] iconSprites;
  /**
   * Border effects from buildWalls, three per passable border between regions, so the 48 slots fit
   * at most 16 such borders.
   */
  public QuadNode[] effectSprites;
  /**
   * Leftmost column and top row holding any value above -1, used by computeScrollLimits to undo
   * the centring built into offsetX and offsetY.
   */
  public short minCol;
  public short minRow;
  public int markerCount;
  public int effectCount; 
  public int wallCount;
  public short contentWidth;
  public short contentHeight;
  /**
   * Pixel shift from grid coordinates to board-sprite coordinates, set by computeLayout, added in
   * every sprite position and subtracted in getTileAt.
   */
  public short offsetX;
  public short offsetY;
  /**
   * Start of the current scroll; targetX and targetY are its end, and scrollProgress runs from 0
   * towards 400 between them.
   */
  public short originX;
  public short originY;
  public short targetX;
  public short targetY;
  public int scrollProgress;
  /** The board's pack (pack 8): 0 its root, 1 the viewport, 2 the board sprite, 32 to 43 the icons. */
  public ResourcePack sheet;
  public BoardScreen2(GameContext gameContext, PathGrid grid){
    super(gameContext);
    // Only stores collaborators and resets state; the pack, icon table and sprite arrays come
    // later in create and load.
    this.iconSprites = new QuadNode[12];
    this.effectSprites = new QuadNode[48];
    this.gameContext = gameContext;
    this.grid = grid;
    // The first selectTile of any other region therefore goes through computeScrollLimits.
    this.currentRegion = 12;
    // 9999 marks a scroll position that has not been set yet
    this.originX = (short)9999;
    this.originY = (short)9999;
    this.targetX = (short)9999;
    this.targetY = (short)9999;
    this.selectedCell = -1;
    for(int i = 0; i < 48; i++){
      this.effectSprites[i] = null;
    }

    for(int i = 0; i < 12; i++){
      this.iconSprites[i] = null;
    }
    
  }

  public short getContentHeight(){
   return this.contentHeight;
  }

  // Moves the board towards the target position; a full move takes 400 progress units
  public void update(int time, int stepSize){
    // At rest (origin equals target) the board is still set to origin on each call, so x and y
    // start there.
    short x = this.originX;
    short y = this.originY;
    if(this.originX != this.targetX || this.originY != this.targetY){
      // The step that would reach or pass 400 snaps to the target instead, so the board never
      // overshoots, and progress resets for the next move.
      if(this.scrollProgress + stepSize < 400){
        this.scrollProgress += stepSize;
        // Linear interpolation with integer division: origin 0, target 100 and progress 200 give 0
        // + 200 * 100 / 400 = 50.
        x = (short) (this.originX + (this.scrollProgress * (this.targetX - this.originX) / 400));
        y = (short) (this.originY + (this.scrollProgress * (this.targetY - this.originY) / 400));
      } else {
        x = this.targetX;
        y = this.targetY;
        this.originX = this.targetX;
        this.originY = this.targetY;
        this.scrollProgress = 0;
      }
    }
    this.boardSprite.setPosition(x, y); 
  }


  /**
   * Needs create to have run and the pack to be loaded (see isReady); pack entries become the
   * root, viewport and board panels and the twelve icon quads.
   */
  public void load(){
    super.load();
    this.root = Panel.cast(this.sheet.data.get(0));
    this.viewport = Panel.cast(this.sheet.data.get(1));
    // Clipping the viewport hides the parts of the board sprite scrolled outside it.
    this.viewport.clipped = true;
    this.boardSprite = Panel.cast(this.sheet.data.get(2));
    for(int i = 0; i < 12; i++){
      this.iconSprites[i] = QuadNode.cast(this.sheet.data.get(32+i));
    }
    this.iconTable.load();
  }
  public void afterRedraw(){


    
  }
  public void onLoaded(){


    
  }
  public short getViewportWidth(){
   return this.viewport.width;
  }

  public short getViewportHeight(){
   return this.viewport.height;
  }

  // Looks for the nearest other region in the given direction and optionally selects it
  public boolean selectNeighbor(int direction, boolean apply){
    int startCoord = 0;
    int endCoord = 0;
    int step = 1;
    int axisMax = grid.height;
    int perpMax = grid.width;
    switch(direction){
      case 3:
        endCoord = grid.width - 1;
        axisMax = grid.width;
        perpMax = grid.width;
      break;
      case 2:
        startCoord = grid.width - 1;
        step = -1;
        axisMax = grid.width;
        perpMax = grid.width;
      break;
      case 0:
        startCoord = grid.height - 1;
        step = -1;
        axisMax = grid.height;
        perpMax = grid.height;
      break;
      case 1:
        endCoord = grid.height - 1;
        axisMax = grid.height;
        perpMax = grid.height;
      break;
    }

    // The result is the nearest other region over all lanes; a lane replaces the best only with a
    // strictly smaller distance, so ties keep the earlier lane.
    int bestDistance = axisMax;
    int selectedLane = -1;
    int laneCount = direction == 1 || direction == 0 ? grid.width : grid.height;
    for(int row = 0; row < laneCount; row++){
      boolean foundSelected = false;
      int selectedPosition = -1;
      int localBest = perpMax;
      int localLane = -1;
      int pos = startCoord;
      do{
        int cell = direction == 1 || direction == 0? grid.getCellRef(row, pos) : grid.getCellRef(pos, row);
        // Cells before the first cell of the current region are skipped, which is what limits the
        // search to the chosen direction.
        if(foundSelected == false){
          foundSelected = cell == this.currentRegion;
          selectedPosition = pos;
        } else if(cell == this.currentRegion) {
          foundSelected = true;
          selectedPosition = pos;
          localBest = direction == 1 || direction == 0? grid.height : grid.width;
          localLane = -1;
        } else if(isDifferentTile(cell, this.currentRegion)){
          if(MathUtil.abs(pos - selectedPosition) < localBest){
            localBest = MathUtil.abs(pos - selectedPosition);
            localLane = cell;
          }
        }
        pos += step;
      } while((direction == 0 || direction == 2)? pos >= endCoord: pos <= endCoord);
      if(localBest < bestDistance){
        bestDistance = localBest;
        selectedLane = localLane;
      }
    }
    

    // With apply false the call only reports whether a neighbour exists and leaves the selection
    // unchanged.
    boolean found = selectedLane != -1;
    if(found && apply){
      selectTile(selectedLane);
    }
    return found;
  }


  public void clearMarkers(){
    // Detaches each marker and empties its slot so addMarker can refill from index 0.
    for(int i = 0; i < this.markerCount; i++){
      if(this.markerSprites[i] != null){
        this.markerSprites[i].setParent(null);
        this.markerSprites[i] = null;
      }
    }

    this.markerCount = 0;
  }
  public abstract short getItemWidth();

  public abstract short getTileHeight();

  public abstract short getTileWidth();

  public abstract short getMarkerSize();

  public abstract short getViewMargin();

  public short getExtraWidth(){
    return 0;
  }
  public short getContentWidth(){
   return this.contentWidth;
  }

  public short getExtraOffsetY(){
    return 0;
  }
  /**
   * Places one tile-sized quad at the cell's pixel position on the board, using the offsets from
   * computeLayout.
   */
  public final void createCellSprite(int cx, int cy){
    int index = cx + (this.grid.width * cy);
    this.cellSprites[index] = new QuadNode();
    this.cellSprites[index].setParent(this.boardSprite);
    this.cellSprites[index].setPosition((short) (cx * this.getTileWidth() + this.offsetX), (short) (cy * this.getTileHeight() + this.offsetY));
    this.cellSprites[index].setSize(this.getTileWidth(), this.getTileHeight());
  }
 
  public abstract short getItemHeight();
  public abstract short getWallThickness();

  public abstract void drawTile(int tileId, int startColumn, int startRow, int endColumn, int endRow);

  public void onLayoutDone(){}
  /**
   * Out-of-grid coordinates count as value -1, so border checks treat the area outside the grid
   * like an empty cell; matchesTile(-1, 0, -1) is true.
   */
  public final boolean matchesTile(int cx, int cy, int reference){
    if(cx < 0 || cx >= this.grid.width || cy < 0 || cy >= this.grid.height){
      return reference == -1;
    }

    return this.grid.getCellRef(cx, cy) == reference;
  }


  /**
   * Writes at effectCount and advances it. A wall effect is a one-pixel line (tile width by 1, or
   * 1 by tile height when rotated) with its corner at the point; otherwise an item-sized quad is
   * centred on the point, width and height swapped when not rotated.
   */
  public final void addEffect(short effectX, short effectY, boolean isWall, boolean rotated){
    this.effectSprites[this.effectCount] = new QuadNode();
    this.effectSprites[this.effectCount].setParent(this.boardSprite);
    if(isWall){
      this.effectSprites[this.effectCount].setPosition(effectX, effectY);
      this.effectSprites[this.effectCount].setSize(rotated? 1: this.getTileWidth(), rotated? this.getTileHeight(): 1);
    } else { 
      this.effectSprites[this.effectCount].setPosition((short) (rotated? effectX - (this.getItemWidth() / 2): effectX - (this.getItemHeight() / 2)), (short) (rotated? effectY - (this.getItemHeight() / 2): effectY - (this.getItemWidth() / 2)));
      this.effectSprites[this.effectCount].setSize(rotated? this.getItemWidth(): this.getItemHeight(), rotated? this.getItemHeight(): this.getItemWidth());
    }
    this.effectSprites[this.effectCount].setColor(SpriteUtil.wallColor());
    this.effectCount += 1;
  }
  /**
   * False when the values are equal or reference is -1, 8, 9, 10 or 11, so selectNeighbor never
   * picks those values.
   */
  public static boolean isDifferentTile(int reference, int tile){
    return reference != tile && reference != -1 && reference != 8 && reference != 9 && reference != 10 && reference != 11;
  }

  public void onCellDrawn(int cx, int cy, int tile){


    
  }

  public void onHorizontalRunEnd(int cx, int cy, int tile){


    
  }

  public void onVerticalRunEnd(int cx, int cy, int tile){


    
  }

  public void onEdgeDrawn(int cx, int cy, int direction){


    
  }
  
  public abstract void registerTile(int tile);
  public abstract boolean isTileRegistered(int tile);
  
  public void onCellVisited(int x, int y, int value){
    
}

/**
 * Every cell value above -1 indexes the twelve-entry arrays, so such values must stay below 12;
 * each value found on a non-special cell is registered once, guarded by isTileRegistered.
 */
public final void computeLayout(){
    int minTileX = (short) this.grid.width;
    int maxTileX = 0;
    int minTileY = (short) this.grid.height;
    int maxTileY = 0;
    int[] localMinX = new int[12];
    int[] localMaxX = new int[12];
    int[] localMinY = new int[12];
    int[] localMaxY = new int[12];
    // Per-value bounds start inverted (min at the grid size, max 0); a value with no cells keeps
    // them, and drawTile still receives that inverted box.
    for(int n = 0; n < 12; n++){
      localMinX[n] = this.grid.width;
      localMinY[n] = this.grid.height;
      localMaxX[n] = 0;
      localMaxY[n] = 0;
    }
    for(int i = 0; i < this.grid.height; i++){
      for(int j = 0; j < this.grid.width; j++){
        int cell = this.grid.getCellRef(j, i); 
        if(cell > -1){
          if(j < minTileX){
            minTileX = j;
          }

          if(i < minTileY){
            minTileY = i;
          }

          if(j > maxTileX){
            maxTileX = j;
          }

          if(i > maxTileY){
            maxTileY = i;
          }
        	if(!this.grid.isSpecial(j, i)&&!this.isTileRegistered(cell)){
            this.registerTile(cell);
          }
         if(j < localMinX[cell]){
            localMinX[cell] = j;
          }

          if(i < localMinY[cell]){
            localMinY[cell] = i;
          }

          if(j > localMaxX[cell]){
            localMaxX[cell] = j;
          }

          if(i > localMaxY[cell]){
            localMaxY[cell] = i;
          }
        }
      }
    }

    // Content size covers only the occupied columns and rows, not the whole grid.
    this.contentWidth = (short) ((maxTileX - minTileX + 1) * this.getTileWidth()); this.contentHeight = (short) ((maxTileY - minTileY + 1) * this.getTileHeight());

    // Centres the occupied span on the board sprite: board width 200, tile width 20 and columns 1
    // to 4 give (200 - 20 * 6) / 2 = 40, so the span covers pixels 60 to 140, centred on 100.
    this.offsetX = (short)((this.boardSprite.width - (this.getTileWidth() * (maxTileX + minTileX + 1)))/ 2);
    // getContentHeight minus contentHeight is zero unless a subclass overrides getContentHeight,
    // in which case the difference shifts the vertical centring; getExtraOffsetY adds a further
    // shift.
    this.offsetY = (short)((this.boardSprite.height - (this.getContentHeight() - this.contentHeight) - (this.getTileHeight() * (maxTileY + minTileY + 1))) / 2 + this.getExtraOffsetY());
    this.minCol = (short) minTileX;
    this.minRow = (short) minTileY;
    // Start and target are both the centered position, so update holds still until
    // computeScrollLimits sets a new target.
    this.originX = (short) ((this.viewport.width - this.boardSprite.width) / 2);
    this.originY = (short) ((this.viewport.height - this.boardSprite.height) / 2);
    this.targetX = this.originX;
    this.targetY = this.originY;
    for(int tileId = 0; tileId < 12; tileId++){
      this.drawTile(tileId, localMinX[tileId], localMinY[tileId], localMaxX[tileId], localMaxY[tileId]);
    }
  }

  public void onSelectionDone(int selectedTile){


    
  }

  public void onSelectionChanged(int tile){


    
  }

  /**
   * Refreshes only the slots below effectCount; buildWalls calls it once every effect is placed.
   */
  public final void updateEffects(){
    for(int i = 0; i < this.effectCount; i++){
      this.effectSprites[i].refresh();
    }
  }

  public final void updateWalls(){
    for(int i = 0; i < this.wallCount; i++){
      this.wallSprites[i].refresh();
    }
  }

  /**
   * A bar centred on grid line row from startColumn to endColumn inclusive, overhanging each end
   * by half the wall thickness so joining runs meet: tiles 20 by 20, thickness 4, offsets 40 and
   * 10, row 2, columns 1 to 3 give a bar at (58, 48) sized 64 by 4.
   */
  public final void addHorizontalWall(int row, int startColumn, int endColumn){
    this.wallSprites[this.wallCount] = new QuadNode();
    this.wallSprites[this.wallCount].setParent(this.boardSprite);
    this.wallSprites[this.wallCount].setPosition((short) (startColumn * this.getTileWidth() - (this.getWallThickness() / 2) + this.offsetX), (short) (row * this.getTileHeight() - (this.getWallThickness() / 2) + this.offsetY));
    this.wallSprites[this.wallCount].setSize((short) (((endColumn - startColumn) + 1) * this.getTileWidth() + this.getWallThickness()), this.getWallThickness());
    this.wallSprites[this.wallCount].setColor(SpriteUtil.wallColor());
  }

  /**
   * Same geometry as addHorizontalWall with the axes swapped; the caller must increment wallCount.
   */
  public final void addVerticalWall(int column, int startRow, int endRow){
    this.wallSprites[this.wallCount] = new QuadNode();
    this.wallSprites[this.wallCount].setParent(this.boardSprite);
    this.wallSprites[this.wallCount].setPosition((short) (column * this.getTileWidth() - (this.getWallThickness() / 2) + this.offsetX), (short) (startRow * this.getTileHeight() - (this.getWallThickness() / 2) + this.offsetY));
    this.wallSprites[this.wallCount].setSize(this.getWallThickness(), (short) (((endRow - startRow) + 1) * this.getTileHeight() + this.getWallThickness()));
    this.wallSprites[this.wallCount].setColor(SpriteUtil.wallColor());
  }

  // Builds wall runs along region borders: horizontal edges first, then vertical edges
  public final void buildWalls(){
    // y runs to grid.height inclusive so the line below the last row is tested, with ref -1
    // standing for the cells below the grid.
    for(int y = 0; y <= this.grid.height; y++){
      int start = -1;
      int end = -1;
      for(int x = 0; x < this.grid.width; x++){
        int ref = y == this.grid.height? -1: this.grid.getCellRef(x, y);
        // A wall is needed on the line above cell (x, y) when it is the top row and the cell holds
        // a value other than -1 or 12, or when the cells above and below differ and are neither
        // both passable nor both special.
        if((y == 0 && ref != -1 && ref != 12)||this.matchesTile(x, y - 1, ref) == false && (!this.grid.isPassable(x, y) || !this.grid.isPassable(x, y - 1)) && (!this.grid.isSpecial(x, y) || !this.grid.isSpecial(x, y - 1))){
          // Consecutive qualifying cells grow one run; the first failing cell closes it, and
          // onHorizontalRunEnd is called for every failing cell whether or not a run was open.
          if(start < 0){
            start = x;
          }

          if(start >= 0){
            end = x;
          }
        } else {
          this.onHorizontalRunEnd(x, y, ref);
          if(start >= 0 && end >= 0){
            this.addHorizontalWall(y, start, end);
            this.wallCount += 1;
          }
          start = -1;
          end = -1;
        }
        if(!(y == this.grid.height || ref == -1)){
          // Between two passable cells of different values no wall is drawn; instead three effects
          // mark the line below (two item quads at its ends and a thin line) and three mark the
          // line to the right.
          if(this.grid.isPassable(x, y)){
            if(this.grid.isPassable(x, y + 1) && this.matchesTile(x, y + 1, ref) == false){
              this.addEffect((short) ((x * this.getTileWidth() + this.offsetX) + (this.getWallThickness() / 2)), (short) ((y + 1) * this.getTileHeight() + this.offsetY), false, false);
              this.addEffect((short) (((x + 1) * this.getTileWidth() + this.offsetX) - (this.getWallThickness() / 2)), (short) ((y + 1) * this.getTileHeight() + this.offsetY), false, false);
              this.addEffect((short) ((x * this.getTileWidth() + this.offsetX) - (this.getWallThickness() / 2)), (short) ((y + 1) * this.getTileHeight() + this.offsetY), true, false);
            }

            if(this.grid.isPassable(x + 1, y) && this.matchesTile(x + 1, y, ref) == false){
              this.addEffect((short) ((x + 1) * this.getTileWidth() + this.offsetX), (short) (y * this.getTileHeight() + this.offsetY + (this.getWallThickness() / 2)), false, true);
              this.addEffect((short) ((x + 1) * this.getTileWidth() + this.offsetX), (short) (((y + 1) * this.getTileHeight()) - (this.getWallThickness() / 2) + this.offsetY), false, true);
              this.addEffect((short) ((x + 1) * this.getTileWidth() + this.offsetX), (short) (y * this.getTileHeight() + this.offsetY), true, true);
            }
          }
          // onCellVisited sees each in-grid cell whose value is not -1, in row order.
          this.onCellVisited(x, y, ref);
        }
      }

      // Closes a run that reaches the last column.
      if(start >= 0 && end >= 0){
        this.addHorizontalWall(y, start, end);
        this.wallCount += 1;
      }
    }

    // The vertical pass mirrors the horizontal one column by column, without effects or
    // onCellVisited.
    for(int x = 0; x <= this.grid.width; x++){
      int start = -1;
      int end = -1;
      for(int y = 0; y < this.grid.height; y++){
        int ref = x == this.grid.width? -1: this.grid.getCellRef(x, y);
        if((x == 0 && ref != -1 && ref != 12)||this.matchesTile(x - 1, y, ref) == false && (!this.grid.isPassable(x, y) || !this.grid.isPassable(x - 1, y)) && (!this.grid.isSpecial(x, y) || !this.grid.isSpecial(x - 1, y))){
          if(start < 0){
            start = y;
          }

          if(start >= 0){
            end = y;
          }
        } else {
          this.onVerticalRunEnd(x, y, ref);
          if(start >= 0 && end >= 0){
            this.addVerticalWall(x, start, end);
            this.wallCount += 1;
          }
          start = -1;
          end = -1;
        }
      }

      if(start >= 0 && end >= 0){
        this.addVerticalWall(x, start, end);
        this.wallCount += 1;
      }
    }

    // Sprites are refreshed only after all are placed; onLayoutDone then tells the subclass layout
    // is finished.
    this.updateEffects();
    this.updateWalls();
    this.onLayoutDone();
  }

  public final void addMarker(Panel parent, short x, short y, short w, short h, short[] color){
    // Writes at markerCount and advances it; selectTile passes boardSprite as parent, so markers
    // move with the scrolling board.
    this.markerSprites[this.markerCount] = new QuadNode();
    this.markerSprites[this.markerCount].setParent(parent);
    this.markerSprites[this.markerCount].setPosition(x, y);
    this.markerSprites[this.markerCount].setSize(w, h);
    this.markerSprites[this.markerCount].setColor(color);
    this.markerCount += 1;
  }
  public boolean selectIfPossible(int direction){
    return this.selectNeighbor(direction, true);
  }

  /**
   * Acts only on ids 0 to 7, and only when the cell under the pointer equals the one
   * handleInput recorded. Such a cell consumes the event even if nothing changes, so
   * super.handleRelease is then skipped.
   */
  public boolean handleRelease(byte eventType, short[] pointerState){
    boolean consumed = false;
    int tileId = this.getTileAt(pointerState);
    if(tileId != -1 && tileId >= 0 && tileId <= 7){
      if(this.selectedCell == tileId){
        if(tileId == this.currentRegion){
          this.onSameTileSelected();
        } else {
          this.selectTile(tileId);
        }
      }
      consumed = true;
    }
    consumed = consumed || super.handleRelease(eventType, pointerState);
    return consumed;
  }

  public final boolean handleInput(byte type, short[] pointerState){
    // Runs for every input event type, so selectedCell holds the value from the latest event
    // before the base class handles it.
    this.selectedCell = this.getTileAt(pointerState);
    return super.handleInput(type, pointerState);
  }
  /**
   * The sheet is released only after super.release().
   */
  public void release(){
    // Must follow create, since it walks marker and wall arrays of grid.width * grid.height slots
    // and releases the icon table create made.
    this.releaseSprites();
    this.unregister();
    this.iconTable.release();
    this.iconTable = null;
    for(int i = 0; i < (this.grid.width * this.grid.height); i++){
      if(this.wallSprites[i] != null){
        this.wallSprites[i].setParent(null);
        this.wallSprites[i] = null;
      }

      if(this.markerSprites[i] != null){
        this.markerSprites[i].setParent(null);
        this.markerSprites[i] = null;
      }
    }

    this.markerSprites = null;
    this.wallSprites = null;
    for(int i = 0; i < 48; i++){
      if(this.effectSprites[i] != null){
        this.effectSprites[i].setParent(null);
        this.effectSprites[i] = null;
      }
    }

    for(int i = 0; i < 12; i++){
      if(this.iconSprites[i] != null){
        this.iconSprites[i].setParent(null);
        this.iconSprites[i] = null;
      }
    }

    super.release();
    GraphicsUtil.release(this.sheet);
    this.selectedCell = -1;
  }

  /**
   * Returns -1 outside the root panel or outside the grid; otherwise removes the viewport's screen
   * position, the board's scroll position and the offsets, then divides by tile size: x 150,
   * viewport at 10, board at -70, offsetX 40, tile width 20 give (150 - 10 + 70 - 40) / 20 = 8.
   */
  public final int getTileAt(short[] pos){
    int tile = -1;
    if(this.containsPoint(pos) == true){
      int tx = (((RectUtils.getX(pos) - this.viewport.getScreenX()) - RectUtils.getX(this.boardSprite.getPosition())) - this.offsetX) / this.getTileWidth();
      int ty = (((RectUtils.getY(pos) - this.viewport.getScreenY()) - RectUtils.getY(this.boardSprite.getPosition())) - this.offsetY) / this.getTileHeight();
      if(ty < 0 || ty >= this.grid.height || tx < 0 || tx >= this.grid.width){
        tile = -1;
      } else {
        tile = this.grid.getCellRef(tx, ty);
      }

    }

    return tile;
  }
  public boolean isReady(){
    // True once both the pack and the icon table are loaded, which load needs since it reads pack
    // entries and loads the icon table.
    return this.sheet.isLoaded() && this.iconTable.isReady();
  }
  public void create(){
    super.create();
    // Starts loading the pack whose entries load reads.
    this.sheet = GraphicsUtil.load(262152);
    this.iconTable = new IconTable(this.gameContext);
    this.iconTable.create();
    int cellCount = (this.grid.width * this.grid.height);
    // Both arrays get one slot per grid cell; release walks them with the same bound.
    this.markerSprites = new QuadNode[cellCount];
    for(int i = 0; i < this.markerSprites.length; i++){
      this.markerSprites[i] = null;
    }

    this.wallSprites = new QuadNode[cellCount];
    for(int i = 0; i < this.wallSprites.length; i++){
      this.wallSprites[i] = null;
    }
  }
  public void setClipped(boolean clipped){
    this.root.clipped = clipped;
  }


  public void selectTile(int tile){
    // Old markers go first so markerCount restarts at 0 for the new outline.
    this.clearMarkers();
    // Selection and scroll target change only when the region changes; re-selecting the current
    // one just redraws its markers.
    if(this.currentRegion != tile){
      this.currentRegion = tile;
      this.computeScrollLimits(tile);
    }

    this.onSelectionChanged(tile);
    for(int y = 0; y < this.grid.height; y++){
      for(int x = 0; x < this.grid.width; x++){
        if(this.matchesTile(x, y, tile)){
          // A side gets a marker unless the neighbour holds the same value or both cells are
          // passable; each marker is a bar of marker-size thickness centred on the edge and one
          // marker size longer, so corners close.
          if(!((this.matchesTile(x - 1, y, tile)) || (this.grid.isPassable(x - 1, y) && this.grid.isPassable(x, y)))){
            this.onEdgeDrawn(x, y, 2);
            this.addMarker(this.boardSprite, (short) ((x * this.getTileWidth() + this.offsetX) - (this.getMarkerSize() / 2)), (short) ((y * this.getTileHeight() + this.offsetY) - (this.getMarkerSize() / 2)), this.getMarkerSize(), (short) (this.getTileHeight() + this.getMarkerSize()), SpriteUtil.edgeColor());
          }

          if(!((this.matchesTile(x + 1, y, tile)) || (this.grid.isPassable(x + 1, y) && this.grid.isPassable(x, y)))){
            this.onEdgeDrawn(x, y, 3);
            this.addMarker(this.boardSprite, (short) ((x * this.getTileWidth() + this.offsetX + this.getTileWidth()) - (this.getMarkerSize() / 2)), (short) ((y * this.getTileHeight() + this.offsetY) - (this.getMarkerSize() / 2)), this.getMarkerSize(), (short) (this.getTileHeight() + this.getMarkerSize()), SpriteUtil.edgeColor());
          }

          if(!((this.matchesTile(x, y - 1, tile)) || (this.grid.isPassable(x, y - 1) && this.grid.isPassable(x, y)))){
            this.onEdgeDrawn(x, y, 0);
            this.addMarker(this.boardSprite, (short) ((x * this.getTileWidth() + this.offsetX) - (this.getMarkerSize() / 2)), (short) ((y * this.getTileHeight() + this.offsetY) - (this.getMarkerSize() / 2)), (short) (this.getTileWidth() + this.getMarkerSize()), this.getMarkerSize(), SpriteUtil.edgeColor());
          }

          if(!((this.matchesTile(x, y + 1, tile)) || (this.grid.isPassable(x, y + 1) && this.grid.isPassable(x, y)))){
            this.onEdgeDrawn(x, y, 1);
            this.addMarker(this.boardSprite, (short) ((x * this.getTileWidth() + this.offsetX) - (this.getMarkerSize() / 2)), (short) ((y * this.getTileHeight() + this.offsetY + this.getTileHeight()) - (this.getMarkerSize() / 2)), (short) (this.getTileWidth() + this.getMarkerSize()), this.getMarkerSize(), SpriteUtil.edgeColor());
          }
          // onCellDrawn runs for each cell of the region, after that cell's markers.
          this.onCellDrawn(x, y, tile);
        }
      }
    }

    // afterRedraw and onSelectionDone run on every selectTile, also when tile equals
    // currentRegion.
    this.afterRedraw();
    this.onSelectionDone(tile);
  }

  public void onSameTileSelected(){


    
  }

  // Computes the scroll target that brings the given region into view when the board is larger than the viewport
  public void computeScrollLimits(int region){
    // Does nothing when the content fits on both axes, leaving origin and target as they are.
    if(this.getContentWidth() > (this.getViewportWidth() - this.getViewMargin()) || this.getContentHeight() > this.getViewportHeight()){

      // Freezes the board's current interpolated position as the new origin, so a region change
      // mid-scroll continues from where the board is instead of jumping.
      if(this.scrollProgress > 0 || (this.targetX != 9999 && this.targetY != 9999)){
        this.originX = (short) (this.originX + (this.scrollProgress * (this.targetX - this.originX) / 400));
        this.originY = (short) (this.originY + (this.scrollProgress * (this.targetY - this.originY) / 400));
        this.scrollProgress = 0;
      }

      short localMinX = (short) this.grid.width;
      short localMaxX = 0;
      short localMinY = (short) this.grid.height;
      short localMaxY = 0;
      // Bounding box of the region's cells; a region with no cells leaves it inverted.
      for(short row = 0; row < this.grid.height; row++){
        for(short column = 0; column < this.grid.width; column++){
          if(this.grid.getCellRef(column, row) == region){
            if(column < localMinX){
              localMinX = column;
            }

            if(row < localMinY){
              localMinY = row;
            }

            if(column > localMaxX){
              localMaxX = column;
            }

            if(row > localMaxY){
              localMaxY = row;
            }
          }
        }
      }

      int contentHeight = (this.getTileHeight() * ((localMaxY - localMinY) + 1)) + this.getExtraWidth();
      int extra = 0;
      // extra is negative only when the region's pixel height plus getExtraWidth exceeds the
      // viewport; half of it enters targetY, moving the board up by half the overflow.
      if(contentHeight > this.viewport.height){
        extra = this.viewport.height - contentHeight;
      }
      if(this.getContentWidth() > (this.getViewportWidth() - this.getViewMargin())){
        // Centres the region horizontally: viewport 100, board 200, tile 20, occupied columns 1 to
        // 4 (content 80, offsetX 40) and region columns 3 to 4 give (80 + 100 - 200 - 20 * 6) / 2
        // = -70, putting the region centre, local x 120, at viewport x 50.
        this.targetX = (short) (((this.getContentWidth() + (this.getViewportWidth() - this.boardSprite.width)) - (this.getTileWidth() * (localMaxX + localMinX + 1 - (this.minCol * 2)))) / 2);
      } else {
        // An axis that fits falls back to the board's default position.
        this.targetX = this.boardSprite.defaultX;
      }

      if(this.getContentHeight() > this.getViewportHeight()){
        this.targetY = (short) (((((this.getContentHeight() + extra) + (this.getViewportHeight() - this.boardSprite.height)) - (this.getTileHeight() * (localMaxY + localMinY + 1 - (this.minRow * 2)))) / 2));
      } else {
        this.targetY = this.boardSprite.defaultY;
      }
    }
  }
  public void attach(Panel frame){
    // computeLayout needs the board inside the viewport and both sizes known, and buildWalls needs
    // the offsets computeLayout sets; register comes last, once everything is placed.
    super.attach(frame);
    this.setClipped(false);
    this.prepareLayout();
    this.onLoaded();
    // Centres the board directly; computeLayout then stores this same centred position as origin
    // and target.
    this.boardSprite.setPosition((short) ((this.viewport.width - this.boardSprite.width) / 2), (short) ((this.viewport.height - this.boardSprite.height) / 2));
    this.computeLayout();
    this.buildWalls();
    this.register();
  }

  /** Whether a screen point lies on the board (its root, on the screen's layer). */
  public final boolean containsPoint(short[] pos){
    // pos holds x at index 0 and y at index 1.
    return Geometry.containsPoint(this.root.getScreenX(), this.root.getScreenY(), this.root.width, this.root.height, pos[0], pos[1]);
  }

  /** The board sprite goes into the viewport, which clips it to the board's area. */
  public void prepareLayout(){
    this.boardSprite.setParent(this.viewport);
  }

  /** The board sprite leaves the viewport (prepareLayout's reverse). */
  public void releaseSprites(){
    this.boardSprite.setParent(null);
  }
}
