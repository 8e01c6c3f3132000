/**
 * Hosts a two-row dialog with a LevelScene overlay layered on top of it. The lifecycle hooks
 * forward in order: createChildren builds the overlay, onLoad loads it and enter attaches and
 * shows it, so levelScene is usable only after createChildren, and exit sets it back to null.
 * Input queries and touch events go to the overlay first and reach the base dialog only when the
 * overlay declines. enter also writes the two constructor commands into the row sprites and lays
 * the rows out side by side.
 */
public final class DuelScene extends DialogScreen {
   public LevelScene levelScene;
   public int firstCommand;
   public int secondCommand;
   public int textIndex;

   public DuelScene(int screenId, int packId, int firstCommand, int secondCommand, int textIndex) {
      super(screenId, packId);
      this.firstCommand = firstCommand;
      this.secondCommand = secondCommand;
      this.textIndex = textIndex;
      this.closable = false;
   }

   /**
    * The code passes through resolveIndex, so -2 leaves the round with the selected row's command.
    */
   public final boolean leaveRound(int code) {
      return super.leaveRound(this.resolveIndex(code));
   }

   /**
    * Finished only once the overlay's assets and buttons are ready as well.
    */
   public final boolean isFinished() {
      return this.levelScene.isReady() && super.isFinished();
   }

   public final void createChildren() {
      super.createChildren();
      this.levelScene = new LevelScene(this);
      this.levelScene.create();
   }

   public final void onLoad() {
      super.onLoad();
      this.levelScene.load();
   }

   public final void enter() {
      super.enter();
      ResourceFile data = this.pack.data;
      ToggleSprite firstRow = ToggleSprite.fromObject(data.get(5));
      ToggleSprite secondRow = ToggleSprite.fromObject(data.get(6));
      // Commands are truncated to a byte, e.g. 200 becomes -56.
      firstRow.command = (short)((byte)this.firstCommand);
      secondRow.command = (short)((byte)this.secondCommand);
      // Rows are laid out again after their commands change, and the current selection is kept.
      this.layoutRows(this.board, this.selectedIndex);
      TextBuffer text = TextBuffer.cast(data.get(this.textIndex));
      // The overlay is attached to the layer before showWithIndex, since attach sets its game
      // panel and hides root until the show makes it visible.
      this.levelScene.attach(this.layer);
      this.levelScene.showWithIndex(text, 2);
      this.setSoftKeys(7, -2, 4, 0);
      this.levelScene.scrollBy((short)Constants.getDialogOffset());
   }

   public final boolean routeEventWithData(byte type, short[] start, short[] end) {
      boolean handled = false;
      // The overlay consumes touches while active, and then the base dialog never sees them.
      if(this.levelScene.handleTouch(type, this.pointerPosition, start, end)) {
         handled = true;
      }

      if(!handled && !super.routeEventWithData(type, start, end)) {
         return false;
      } else {
         return true;
      }
   }

   public final int resolveIndex(int code) {
      int command;
      // -2 stands for the currently selected row
      if(code == -2) {
         command = this.board.itemAt(this.board.selectedIndex).command;
      } else {
         // Any other code, including other negative values, is returned unchanged.
         command = code;
      }

      return command;
   }

   /**
    * Centres a layer two items wide inside the board and lines the items up left to right in it.
    * Example: board width 240 and item width 60 put the layer at x 60, width 120, with items at x
    * 0 and 60 inside it. Every item uses the first item's width as its step and the first item's
    * y, and labels are centred vertically.
    */
   private void layoutRows(Board board, int selected) {
      Panel itemLayer = (Panel)board.childAt(0);
      BaseSprite highlight = (TileSprite)itemLayer.childAt(0);
      BaseSprite firstItem = board.itemAt(0);
      short boardWidth = board.width;
      short itemWidth = firstItem.width;
      short itemHeight = firstItem.height;
      short itemY = firstItem.y;
      itemLayer.setPosition((short)((boardWidth - 2 * itemWidth) / 2), (short)0);
      itemLayer.setSize((short)(2 * itemWidth), (short)itemHeight);
      board.itemLayer = itemLayer;
      int count = board.itemCount();
      int x = 0;
      int i = 0;

      while(i < count) {
         ToggleSprite item = board.itemAt(i);
         item.setParent(itemLayer);
         item.setPosition((short)x, (short)itemY);
         // The highlight starts on the first item, sized to its width.
         if(i == 0) {
            highlight.setPosition((short)x, highlight.y);
            highlight.setSize(item.width, highlight.height);
         }

         x += itemWidth;
         if(item.childAt(0) instanceof Panel2) {
            Panel2 label = (Panel2)item.childAt(0);
            short y = (short)((itemHeight - label.height) / 2);
            label.setPosition(label.x, y);
         }

         ++i;
      }

      board.relayout();
      board.select(selected, false);
   }

   public final boolean canSelect(int key) {
      boolean handled;
      // The overlay is asked first, and the base dialog decides only when the overlay refuses, so
      // the result is true if either allows it.
      if(!this.levelScene.isActionAllowed(key) && !super.canSelect(key)) {
         handled = false;
      } else {
         handled = true;
      }

      return handled;
   }

   public final boolean canMove(int key) {
      boolean handled;
      if(!this.levelScene.isNavAllowed(key) && !super.canMove(key)) {
         handled = false;
      } else {
         handled = true;
      }

      return handled;
   }

   public final boolean canPlace(int key) {
      boolean handled;
      if(!this.levelScene.isCancelAllowed(key) && !super.canPlace(key)) {
         handled = false;
      } else {
         handled = true;
      }

      return handled;
   }

   public final void updateSelection(BaseSprite source, int event, int key) {
      if(source instanceof ToggleSprite) {
         BaseSprite highlight = (TileSprite)((Panel)this.board.childAt(0)).childAt(0);
         byte item;
         // The highlight moves to the second item for any selected index above 0, and otherwise to
         // the first.
         if(this.board.selectedIndex > 0) {
            item = 1;
         } else {
            item = 0;
         }

         highlight.setPosition(this.board.itemAt(item).x, highlight.y);
      }

   }

   public final void exit() {
      // The null check lets a second exit skip the overlay release.
      if(this.levelScene != null) {
         this.levelScene.release();
         this.levelScene = null;
      }

      super.exit();
   }
}
