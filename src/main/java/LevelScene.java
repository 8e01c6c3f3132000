/**
 * Overlay dialog. state 11 means not shown. The four ToggleSprites surround the root panel, and
 * ButtonBar covers the parent for states 0, 3, 8, 9 and 10.
 */
public final class LevelScene extends BaseScreen {
   public Panel2 header;
   public IconSet footer;
   public ButtonBar buttons;
   public IconSet hint;
   public int state;
   public ToggleSprite topPanel;
   public ToggleSprite leftPanel;
   public ToggleSprite bottomPanel;
   public ToggleSprite rightPanel;
   public Panel contentLayer;
   public TapGate scroller;
   public GamePanel game;
   public boolean active;
   public int lastIndex;

   public LevelScene(GameContext var1) {
      super(var1);
      this.state = 11;
      this.lastIndex = -1;
   }

   public final void attach(Panel var1) {
      this.topPanel.setParent(var1);
      this.leftPanel.setParent(var1);
      this.bottomPanel.setParent(var1);
      this.rightPanel.setParent(var1);
      this.buttons.attach(var1, 0);
      // root is only set by the superclass call, so it must run before root is used below.
      super.attach(var1);
      this.root.setVisible(false);
      this.game = (GamePanel)this.root;
   }

   public final void release() {
      if(this.topPanel != null) {
         this.topPanel.setParent((Panel)null);
         this.topPanel = null;
      }

      if(this.leftPanel != null) {
         this.leftPanel.setParent((Panel)null);
         this.leftPanel = null;
      }

      if(this.bottomPanel != null) {
         this.bottomPanel.setParent((Panel)null);
         this.bottomPanel = null;
      }

      if(this.rightPanel != null) {
         this.rightPanel.setParent((Panel)null);
         this.rightPanel = null;
      }

      if(this.scroller != null) {
         this.scroller = null;
      }

      if(this.buttons != null) {
         this.buttons.release();
         this.buttons = null;
      }

      // Asset 13 may hold an icon assigned in setupButtons. It is cleared before the assets are
      // unloaded.
      TileSlot.cast(this.assets.data.get(13)).frontView = null;
      super.release();
      GraphicsUtil.release(this.assets);
   }

   public final boolean handleInput(byte var1, short[] var2) {
      boolean var3 = false;
      // While active, this dialog consumes all input. The scroller is skipped in state 6.
      if(this.active) {
         if(this.state != 6) {
            this.scroller.handleTap(var2);
         }

         var3 = true;
      }

      if(!var3 && !super.handleInput(var1, var2)) {
         return false;
      } else {
         return true;
      }
   }

   public final boolean handleRelease(byte var1, short[] var2) {
      boolean var3 = false;
      if(this.active) {
         var3 = true;
      }

      if(!var3 && !super.handleRelease(var1, var2)) {
         return false;
      } else {
         return true;
      }
   }

   public final boolean handleTouch(byte var1, short[] var2, short[] var3, short[] var4) {
      boolean var5 = false;
      if(this.active) {
         Labels.dispatchTouch(this.game, this.header.parent, var3, var4);
         var5 = true;
      }

      if(!var5 && !super.handleTouch(var1, var2, var3, var4)) {
         return false;
      } else {
         return true;
      }
   }

   private void setupButtons(int var1) {
      TileSlot var2;
      TileSlot var3;
      if(this.state != 1) {
         var2 = TileSlot.cast(this.assets.data.get(10));
         var3 = TileSlot.cast(this.assets.data.get(12));
      } else {
         var2 = TileSlot.cast(this.assets.data.get(11));
         var3 = TileSlot.cast(this.assets.data.get(13));
         // State 1 shows an icon picked by index, e.g. index 2 uses asset 16.
         var3.frontView = Sprite.cast(this.assets.data.get(var1 + 14));
      }

      this.header.setStyle(var2);
      this.header.setStyleAt(var3, 1);
   }

   private void setActive(boolean var1) {
      boolean var2;
      // The button bar only appears for states 0, 8, 9 and 10 here. State 3 turns it on in
      // showWithLayout.
      if(var1 && (this.state == 8 || this.state == 10 || this.state == 9 || this.state == 0)) {
         var2 = true;
      } else {
         var2 = false;
      }

      this.buttons.setShown(var2);
      this.active = var1;
      this.root.setVisible(var1);
   }

   private void loadHint(int var1, int var2) {
      // Hint asset is index + 20, e.g. 6 -> 26. States 4 to 7 always use 26.
      int var3 = var2 + 20;
      if(var1 == 4 || var1 == 5 || var1 == 6 || var1 == 7) {
         var3 = 26;
      }

      DataBlock var4 = DataBlock.cast(this.assets.data.get(var3));
      this.hint.setData(var4);
      this.footer.setData(var4);
   }

   private void applyItem(TextBuffer var1, int var2) {
      LayoutUtils.setText(this.header, var1);
      this.fitContent();
      this.setupButtons(var2);
      this.game.reset();
      ToggleSprite var3 = this.game.toggle;
      boolean var4;
      if(!this.game.toggle.enabled) {
         var4 = true;
      } else {
         var4 = false;
      }

      var3.setEnabled(var4);
      ToggleSprite var5 = this.game.toggle;
      boolean var6;
      if(!this.game.toggle.enabled) {
         var6 = true;
      } else {
         var6 = false;
      }

      var5.setEnabled(var6);
   }

   private void fitContent() {
      Panel var1 = (Panel)this.root.childAt(4);
      Panel var2 = (Panel)var1.childAt(0);
      int var3 = Constants.getListAreaHeight();
      short var4 = this.header.maxLine;
      int var5 = Constants.getRowHeight();
      int var6 = Constants.getListTop();
      int var7 = Constants.getMaxListHeight();
      // Example: 3 rows of 20 in an area of 100 give a height of 60 placed at listTop + 20. A list
      // that does not fit gets the maximum height at listTop.
      if(var4 * var5 < var3) {
         // center the shorter list vertically
         int var8 = (var3 - var4 * var5) / 2 + var6;
         var1.setSize(var1.width, (short)(var4 * var5));
         var1.setPosition(var1.x, (short)var8);
         var2.setSize(var2.width, (short)(var4 * var5));
         this.applyTitle();
      } else {
         var1.setPosition(var1.x, (short)var6);
         var1.setSize(var1.width, (short)var7);
         var2.setSize(var2.width, (short)var7);
      }

   }

   private void layoutColumns(int var1) {
      int var2 = this.measureRow(var1);
      int var3 = Constants.getColumnMargin();
      int var4 = Constants.getColumnGap();
      // Integer math, e.g. width 200, margin 6, gap 4: 200 - 30/2 = 185.
      int var5 = var2 - 3 * (var3 + var4) / 2;
      int var6 = Constants.getRowSpacing();
      int var8 = var2 - Constants.getIconWidth() + Constants.getIconOffset();
      BaseSprite var9 = this.root.childAt(2);
      BaseSprite var10 = this.root.childAt(3);
      Panel var11 = (Panel)this.root.childAt(0);
      var9.setSize((short)(var2 - (var3 + var4)), var9.height);
      var9.setPosition((short)var3, var9.y);
      var10.setPosition(var9.getRight(), var9.y);
      var11.setPosition((short)var8, (short)(var9.height + var6));
      var8 = var2 - Constants.getCornerWidth();
      Panel var12 = (Panel)this.root.childAt(5);
      Panel var13 = (Panel)this.root.childAt(4);
      Panel var14 = (Panel)var13.childAt(0);
      this.root.setSize((short)var2, this.root.height);
      var12.setPosition((short)var8, var12.y);
      var13.setSize((short)var5, var13.height);
      var13.setPosition((short)((var3 + var4) / 2), (short)(var13.y + var6));
      var14.setSize((short)var5, var14.height);
      // header is replaced here, so it must come before applyItem sets its text.
      this.header = Panel2.cast(this.assets.data.get(1));
      this.header.setSize((short)var5, (short)Constants.getRowHeight());
   }

   private void centerContent(int var1) {
      int var2 = 0;
      switch(var1) {
      case 0:
      case 2:
      case 3:
      case 8:
      case 9:
      case 10:
         // States in this group are centered using the default dialog width. State 4 is
         // right-aligned, and any other state stays at x 0.
         var2 = (this.root.parent.width - this.measureRow(2)) / 2;
         break;
      case 1:
      case 5:
      case 6:
      case 7:
         var2 = Constants.getDialogMargin();
         break;
      case 4:
         var2 = this.root.parent.width - this.measureRow(4) - Constants.getDialogMargin();
      }

      this.root.setPosition((short)var2, this.root.y);
   }

   private void setupLabel(int var1, int var2) {
      BaseSprite var3 = this.contentLayer.childAt(0);
      Panel2 var4 = (Panel2)this.contentLayer.childAt(1);
      this.contentLayer.setVisible(true);
      var3.setVisible(true);
      var4.setVisible(true);
      switch(var1) {
      case 0:
         var4.setVisible(false);
         var3.setVisible(false);
         break;
      case 1:
         var4.setText(Labels.getIndexedText(var2));
         break;
      case 2:
      case 3:
         this.contentLayer.setVisible(false);
         break;
      case 4:
         var4.setText(Labels.getIndexedText(var2));
         break;
      case 5:
         var4.setText(Labels.getIndexedText(var2));
         break;
      case 6:
         var4.setText(Labels.getText(114));
         break;
      case 7:
         var4.setText(Labels.getText(114));
         break;
      case 8:
         var4.setText(TextBuffer.cast(this.assets.data.get(6)));
         break;
      case 9:
         var4.setText(TextBuffer.cast(this.assets.data.get(9)));
         break;
      case 10:
         var4.setText(TextBuffer.cast(this.assets.data.get(8)));
      }

      int var5 = Constants.getLabelPadding();
      var4.setSize(var4.firstLineWidth(), var4.height);
      var4.setPosition((short)(var5 / 2), var4.y);
      var3.setSize((short)(var4.firstLineWidth() + var5), (short)(var4.height + Constants.getLabelVerticalPadding()));
      this.contentLayer.setSize(var3.width, var3.height);
      this.contentLayer.setPosition((short)Constants.getLabelX(), this.contentLayer.y);
   }

   private int measureRow(int var1) {
      int var2 = 0;
      switch(var1) {
      case 0:
      case 2:
      case 3:
      case 8:
      case 9:
      case 10:
         var2 = Constants.getDefaultDialogWidth();
         break;
      case 1:
      case 6:
      case 7:
         var2 = Constants.getInfoDialogWidth();
         break;
      case 4:
      case 5:
         var2 = Constants.getSideDialogWidth();
      }

      return var2;
   }

   private void layoutCurrent() {
      this.layoutPanels(this.root.y, this.root.x, this.root.width, this.root.height);
   }

   private void layoutPanels(short var1, short var2, short var3, short var4) {
      // Panels surround root. Example: screen 240 wide with root at x 20, width 200 puts
      // bottomPanel at x 220, width 20. rightPanel spans the full width below root, down to the
      // footer.
      this.topPanel.setBounds((short)0, (short)0, (short)Constants.getScreenWidth(), var1);
      this.leftPanel.setBounds((short)0, var1, var2, var4);
      int var5 = Constants.getScreenWidth();
      short var6 = (short)(var2 + var3);
      this.bottomPanel.setBounds(var6, var1, (short)(var5 - var6), var4);
      int var7 = Constants.getScreenHeight();
      short var8 = (short)(var1 + var4);
      short var9 = (short)(var7 - var8 - Constants.getFooterHeight());
      this.rightPanel.setBounds((short)0, var8, (short)Constants.getScreenWidth(), var9);
   }

   private void hideHint() {
      this.setPanelsVisible(false);
   }

   private void showHint() {
      this.setPanelsVisible(true);
   }

   private void setPanelsVisible(boolean var1) {
      this.topPanel.visible = var1;
      this.leftPanel.visible = var1;
      this.bottomPanel.visible = var1;
      this.rightPanel.visible = var1;
   }

   private void applyTitle() {
      Sprite var1 = (Sprite)((Panel)this.root.childAt(0)).childAt(0);
      IconSet var2 = IconSet.cast(this.assets.data.get(4));
      var1.setImage(var2);
      int var3 = this.lastIndex;
      int var4 = var3 + 20;
      if(this.state == 4 || this.state == 5 || this.state == 6 || this.state == 7) {
         var4 = 26;
      }

      DataBlock var5 = DataBlock.cast(this.assets.data.get(var4));
      var2.setData(var5);
   }

   public final void showFor(TextBuffer var1) {
      this.showWithIndex(var1, 2);
   }

   public final void showWithIndex(TextBuffer var1, int var2) {
      this.showWithCount(var1, var2, 6);
   }

   /**
    * The hint index defaults to 6 and the layout to 0.
    */
   public final void showWithCount(TextBuffer var1, int var2, int var3) {
      this.showWithLayout(var1, var2, var3, 0);
   }

   public final void showWithLayout(TextBuffer var1, int var2, int var3, int var4) {
      this.lastIndex = var3;
      this.state = var2;
      this.setActive(true);
      if(this.state == 0) {
         this.buttons.reset();
      } else if(this.state == 3 || this.state == 8 || this.state == 10 || this.state == 9) {
         BaseSprite var5 = this.root.parent;
         int var6 = var5.height;
         int var7 = Constants.getMenuBarHeight();
         switch(var4) {
         case 0:
            var6 = var5.height - var7;
            break;
         case 1:
            var6 = var5.height - var7;
            break;
         case 2:
            var6 = var5.height - (var7 + Constants.getTitleBarHeight());
         }

         this.buttons.setShown(true);
         this.buttons.setBounds((short)0, (short)0, var5.width, (short)var6);
      }

      // Order matters: position and column sizes must be set before the text fits its rows, and
      // the surrounding panels are laid out last from the final root bounds.
      this.centerContent(var2);
      this.layoutColumns(var2);
      this.applyItem(var1, var3);
      this.loadHint(var2, var3);
      this.setupLabel(var2, var3);
      this.layoutCurrent();
      this.hideHint();
   }

   public final void deactivate() {
      this.setActive(false);
      this.state = 11;
      this.showHint();
   }

   public final boolean isReady() {
      boolean var1;
      if(this.assets.isLoaded() && this.buttons.isReady()) {
         var1 = true;
      } else {
         var1 = false;
      }

      return var1;
   }

   public final void scrollBy(short var1) {
      // Only the surrounding panels grow by var1; root keeps its size.
      this.layoutPanels(this.root.y, this.root.x, this.root.width, (short)(this.root.height + var1));
   }

   public final void create() {
      super.create();
      this.assets = GraphicsUtil.load(196614);
      this.buttons = new ButtonBar(this.context);
      this.buttons.create();
      this.topPanel = new ToggleSprite();
      this.leftPanel = new ToggleSprite();
      this.bottomPanel = new ToggleSprite();
      this.rightPanel = new ToggleSprite();
      this.showHint();
      // The scroller gets its target in load, after root exists.
      this.scroller = new TapGate(this.context, 100);
   }

   public final void load() {
      this.root = Panel.cast(this.assets.data.get(0));
      this.scroller.target = this.root;
      this.scroller.addExclusion(this.root.childAt(5));
      this.hint = IconSet.cast(this.assets.data.get(2));
      this.footer = IconSet.cast(this.assets.data.get(3));
      this.contentLayer = Panel.cast(this.assets.data.get(5));
      super.load();
      this.buttons.load();
   }

   public final boolean isActionAllowed(int var1) {
      boolean var2 = false;
      if(this.active) {
         // Keys 1, 2, 5 and 6 go to the game panel. Other keys are accepted whenever the dialog is
         // active.
         if(var1 != 1 && var1 != 2 && var1 != 5 && var1 != 6) {
            var2 = true;
         } else {
            var2 = this.game.handleEvent(this.root, -120, var1);
         }
      }

      return var2;
   }

   public final boolean isNavAllowed(int var1) {
      boolean var2 = false;
      // Unlike the other two checks, any other key is refused here.
      if(this.active && (var1 == 1 || var1 == 2 || var1 == 5 || var1 == 6)) {
         var2 = this.game.handleEvent(this.root, -121, var1);
      }

      return var2;
   }

   public final boolean isCancelAllowed(int var1) {
      boolean var2 = false;
      if(this.active) {
         if(var1 != 1 && var1 != 2 && var1 != 5 && var1 != 6) {
            var2 = true;
         } else {
            var2 = this.game.handleEvent(this.root, -119, var1);
         }
      }

      return var2;
   }

   public final void onDetach() {
      this.buttons.detach();
      this.root.refresh();
   }
}
