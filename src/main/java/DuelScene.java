public final class DuelScene extends DialogScreen {
   public LevelScene levelScene;
   public int paddingX;
   public int paddingY;
   public int resourceId;

   public DuelScene(int var1, int var2, int var3, int var4, int var5) {
      super(var1, var2);
      this.paddingX = var3;
      this.paddingY = var4;
      this.resourceId = var5;
      // Not closable, so the player must choose a row.
      this.closable = false;
   }

   public final boolean leaveRound(int var1) {
      return super.leaveRound(this.resolveIndex(var1));
   }

   public final boolean isFinished() {
      return this.levelScene.isReady() && super.isFinished()?true:false;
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
      ResourceFile var1 = this.pack.data;
      ToggleSprite var2 = ToggleSprite.fromObject(var1.get(5));
      ToggleSprite var3 = ToggleSprite.fromObject(var1.get(6));
      // Paddings are truncated to a byte, e.g. 200 becomes -56.
      var2.command = (short)((byte)this.paddingX);
      var3.command = (short)((byte)this.paddingY);
      this.layoutRows(this.board, this.selectedIndex);
      TextBuffer var4 = TextBuffer.cast(var1.get(this.resourceId));
      // Panels must be parented before showWithIndex lays them out. scrollBy must follow it,
      // because that layout would reset the panel heights.
      this.levelScene.attach(this.layer);
      this.levelScene.showWithIndex(var4, 2);
      // -2 is the marker resolveIndex maps to the selected row.
      this.setSoftKeys(7, -2, 4, 0);
      this.levelScene.scrollBy((short)Constants.getDialogOffset());
   }

   public final boolean routeEventWithData(byte var1, short[] var2, short[] var3) {
      boolean var4 = false;
      if(this.levelScene.handleTouch(var1, this.pointerPosition, var2, var3)) {
         var4 = true;
      }

      if(!var4 && !super.routeEventWithData(var1, var2, var3)) {
         return false;
      } else {
         return true;
      }
   }

   public final int resolveIndex(int var1) {
      int var3;
      // -2 stands for the currently selected row
      if(var1 == -2) {
         int var2 = this.board.selectedIndex;
         var3 = this.board.itemAt(var2).command;
      } else {
         var3 = var1;
      }

      return var3;
   }

   private void layoutRows(Board var1, int var2) {
      Panel var3 = (Panel)var1.childAt(0);
      BaseSprite var4 = (TileSprite)var3.childAt(0);
      BaseSprite var5 = (ToggleSprite)var1.itemAt(0);
      short var6 = var1.width;
      short var7 = var5.width;
      short var8 = var5.height;
      short var9 = var5.y;
      // The item layer is twice the first item's width, centered, e.g. board 240 and item 80 give
      // x 40 and width 160.
      var3.setPosition((short)((var6 - 2 * var7) / 2), (short)0);
      var3.setSize((short)(2 * var7), (short)var8);
      var1.itemLayer = var3;
      int var10 = var1.itemCount();
      int var11 = 0;
      int var12 = 0;

      while(var12 < var10) {
         ToggleSprite var13 = var1.itemAt(var12);
         var13.setParent(var3);
         var13.setPosition((short)var11, (short)var9);
         if(var12 == 0) {
            var4.setPosition((short)var11, var4.y);
            var4.setSize(var13.width, var4.height);
         }

         // Items are placed side by side at steps of the first item's width, whatever their own
         // widths.
         var11 += var7;
         if(var13.childAt(0) instanceof Panel2) {
            Panel2 var14 = (Panel2)var13.childAt(0);
            // Vertically centered, e.g. row height 30 and text height 14 give y 8.
            short var15 = (short)((var8 - var14.height) / 2);
            var14.setPosition(var14.x, var15);
         }

         ++var12;
      }

      var1.relayout();
      var1.select(var2, false);
   }

   public final boolean canSelect(int var1) {
      boolean var2;
      // LevelScene is asked first. The superclass is only asked when LevelScene refuses.
      if(!this.levelScene.isActionAllowed(var1) && !super.canSelect(var1)) {
         var2 = false;
      } else {
         var2 = true;
      }

      return var2;
   }

   public final boolean canMove(int var1) {
      boolean var2;
      if(!this.levelScene.isNavAllowed(var1) && !super.canMove(var1)) {
         var2 = false;
      } else {
         var2 = true;
      }

      return var2;
   }

   public final boolean canPlace(int var1) {
      boolean var2;
      if(!this.levelScene.isCancelAllowed(var1) && !super.canPlace(var1)) {
         var2 = false;
      } else {
         var2 = true;
      }

      return var2;
   }

   public final void updateSelection(BaseSprite var1, int var2, int var3) {
      if(var1 instanceof ToggleSprite) {
         BaseSprite var4 = (TileSprite)((Panel)this.board.childAt(0)).childAt(0);
         Board var5 = this.board;
         byte var6;
         // The highlight has only two positions: item 1 for any selection above 0, otherwise item
         // 0.
         if(this.board.selectedIndex > 0) {
            var6 = 1;
         } else {
            var6 = 0;
         }

         var4.setPosition(var5.itemAt(var6).x, var4.y);
      }

   }

   public final void exit() {
      if(this.levelScene != null) {
         // LevelScene drops its panels and assets before the superclass releases the layer.
         this.levelScene.release();
         this.levelScene = null;
      }

      super.exit();
   }
}
