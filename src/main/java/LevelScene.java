/**
 * Drives a modal overlay whose root panel, hint, footer and label layer come from one loaded asset
 * pack, surrounded by four panels that cover the rest of the screen. The calls run in a fixed
 * order: create loads the assets and builds the buttons, panels and tap gate, load binds root and
 * its parts, attach parents everything to a layer and hides root, then a show method lays it out
 * for a numeric state. While active, the overlay consumes all input and routes key queries to the
 * game panel; deactivate returns state to 11 and release tears everything down.
 */
public final class LevelScene extends BaseScreen {
   public Panel2 header;
   public IconSet footer;
   public ButtonBar buttons;
   public IconSet hint;
   /**
    * State 11 is the idle value set here and by deactivate; layout, styles, hints and labels all
    * branch on this field.
    */
   public int state;
   public ToggleSprite topPanel;
   public ToggleSprite leftPanel;
   public ToggleSprite rightPanel;
   public ToggleSprite bottomPanel;
   public Panel contentLayer;
   public TapGate tapGate;
   public GamePanel game;
   public boolean active;
   /**
    * Index given to the last show call, -1 until then; applyTitle reuses it.
    */
   public int lastIndex;

   public LevelScene(GameContext context) {
      super(context);
      this.state = 11;
      this.lastIndex = -1;
   }

   public final void attach(Panel layer) {
      this.topPanel.setParent(layer);
      this.leftPanel.setParent(layer);
      this.rightPanel.setParent(layer);
      this.bottomPanel.setParent(layer);
      this.buttons.attach(layer, 0);
      super.attach(layer);
      // root stays hidden until setActive(true), and game refers to the same object as root.
      this.root.setVisible(false);
      this.game = (GamePanel)this.root;
   }

   /**
    * Each part is nulled after it is released; the asset pack goes last, after the base screen.
    */
   public final void release() {
      if(this.topPanel != null) {
         this.topPanel.setParent((Panel)null);
         this.topPanel = null;
      }

      if(this.leftPanel != null) {
         this.leftPanel.setParent((Panel)null);
         this.leftPanel = null;
      }

      if(this.rightPanel != null) {
         this.rightPanel.setParent((Panel)null);
         this.rightPanel = null;
      }

      if(this.bottomPanel != null) {
         this.bottomPanel.setParent((Panel)null);
         this.bottomPanel = null;
      }

      if(this.tapGate != null) {
         this.tapGate = null;
      }

      if(this.buttons != null) {
         this.buttons.release();
         this.buttons = null;
      }

      // Asset 13 may hold an icon assigned in setupStyles. It is cleared before the assets are
      // unloaded.
      TileSlot.cast(this.assets.data.get(13)).frontView = null;
      super.release();
      GraphicsUtil.release(this.assets);
   }

   public final boolean handleInput(byte type, short[] pointer) {
      boolean handled = false;
      // While active, this dialog consumes all input. The tap gate is skipped in state 6.
      if(this.active) {
         if(this.state != 6) {
            this.tapGate.handleTap(pointer);
         }

         handled = true;
      }

      if(!handled && !super.handleInput(type, pointer)) {
         return false;
      } else {
         return true;
      }
   }

   public final boolean handleRelease(byte type, short[] pointer) {
      boolean handled = false;
      if(this.active) {
         handled = true;
      }

      if(!handled && !super.handleRelease(type, pointer)) {
         return false;
      } else {
         return true;
      }
   }

   public final boolean handleTouch(byte type, short[] pointer, short[] start, short[] end) {
      boolean handled = false;
      if(this.active) {
         // While active, touches are passed to Labels with the game panel and the header's parent,
         // and never reach the base screen.
         Labels.dispatchTouch(this.game, this.header.parent, start, end);
         handled = true;
      }

      if(!handled && !super.handleTouch(type, pointer, start, end)) {
         return false;
      } else {
         return true;
      }
   }

   private void setupStyles(int index) {
      TileSlot style;
      TileSlot secondStyle;
      // State 1 uses assets 11 and 13 and places the sprite at index + 14 in front of the second
      // style; every other state uses assets 10 and 12. Example: index 6 in state 1 takes sprite
      // asset 20.
      if(this.state != 1) {
         style = TileSlot.cast(this.assets.data.get(10));
         secondStyle = TileSlot.cast(this.assets.data.get(12));
      } else {
         style = TileSlot.cast(this.assets.data.get(11));
         secondStyle = TileSlot.cast(this.assets.data.get(13));
         secondStyle.frontView = Sprite.cast(this.assets.data.get(index + 14));
      }

      this.header.setStyle(style);
      this.header.setStyleAt(secondStyle, 1);
   }

   private void setActive(boolean active) {
      boolean showButtons;
      // Buttons show only when activating in state 0, 8, 9 or 10; deactivating always hides them.
      if(active && (this.state == 8 || this.state == 10 || this.state == 9 || this.state == 0)) {
         showButtons = true;
      } else {
         showButtons = false;
      }

      this.buttons.setShown(showButtons);
      this.active = active;
      this.root.setVisible(active);
   }

   private void loadHint(int state, int index) {
      int asset = index + 20;
      // States 4 to 7 always use hint asset 26; otherwise index 6 also gives asset 26, and index 0
      // gives 20.
      if(state == 4 || state == 5 || state == 6 || state == 7) {
         asset = 26;
      }

      DataBlock data = DataBlock.cast(this.assets.data.get(asset));
      this.hint.setData(data);
      this.footer.setData(data);
   }

   private void applyItem(TextBuffer text, int index) {
      // setText runs before fitContent, which sizes the list from the header's line count.
      LayoutUtils.setText(this.header, text);
      this.fitContent();
      this.setupStyles(index);
      this.game.reset();
      boolean enable;
      // The toggle is set to the opposite of its enabled flag, then the flag is read again and set
      // to its opposite once more.
      if(!this.game.toggle.enabled) {
         enable = true;
      } else {
         enable = false;
      }

      this.game.toggle.setEnabled(enable);
      boolean restore;
      if(!this.game.toggle.enabled) {
         restore = true;
      } else {
         restore = false;
      }

      this.game.toggle.setEnabled(restore);
   }

   private void fitContent() {
      Panel list = (Panel)this.root.childAt(4);
      Panel listContent = (Panel)list.childAt(0);
      int areaHeight = Constants.getListAreaHeight();
      short rows = this.header.maxLine;
      int rowHeight = Constants.getRowHeight();
      int listTop = Constants.getListTop();
      int maxHeight = Constants.getMaxListHeight();
      // Example: 3 rows of 20 in an area of 100 give a list 60 high at y listTop + 20; the title
      // image is applied only in this shorter case.
      if(rows * rowHeight < areaHeight) {
         // center the shorter list vertically
         int y = (areaHeight - rows * rowHeight) / 2 + listTop;
         list.setSize(list.width, (short)(rows * rowHeight));
         list.setPosition(list.x, (short)y);
         listContent.setSize(listContent.width, (short)(rows * rowHeight));
         this.applyTitle();
      } else {
         // Longer text fills the maximum height starting at listTop.
         list.setPosition(list.x, (short)listTop);
         list.setSize(list.width, (short)maxHeight);
         listContent.setSize(listContent.width, (short)maxHeight);
      }

   }

   private void layoutColumns(int state) {
      int width = this.dialogWidth(state);
      int margin = Constants.getColumnMargin();
      int gap = Constants.getColumnGap();
      // Example: width 200, margin 6 and gap 4 give contentWidth 200 - 15 = 185, leftPart width
      // 190 at x 6, and the list at x 5.
      int contentWidth = width - 3 * (margin + gap) / 2;
      int spacing = Constants.getRowSpacing();
      int x = width - Constants.getIconWidth() + Constants.getIconOffset();
      BaseSprite leftPart = this.root.childAt(2);
      BaseSprite rightPart = this.root.childAt(3);
      Panel titlePanel = (Panel)this.root.childAt(0);
      leftPart.setSize((short)(width - (margin + gap)), leftPart.height);
      leftPart.setPosition((short)margin, leftPart.y);
      rightPart.setPosition(leftPart.getRight(), leftPart.y);
      titlePanel.setPosition((short)x, (short)(leftPart.height + spacing));
      x = width - Constants.getCornerWidth();
      Panel corner = (Panel)this.root.childAt(5);
      Panel list = (Panel)this.root.childAt(4);
      Panel listContent = (Panel)list.childAt(0);
      this.root.setSize((short)width, this.root.height);
      corner.setPosition((short)x, corner.y);
      list.setSize((short)contentWidth, list.height);
      list.setPosition((short)((margin + gap) / 2), (short)(list.y + spacing));
      listContent.setSize((short)contentWidth, listContent.height);
      // header is fetched here, so layoutColumns must run before applyItem and fitContent use it.
      this.header = Panel2.cast(this.assets.data.get(1));
      this.header.setSize((short)contentWidth, (short)Constants.getRowHeight());
   }

   private void centerContent(int state) {
      int x = 0;
      // Wide states centre a default-width dialog in the parent, e.g. parent 240 and width 200
      // give x 20; states 1, 5, 6 and 7 sit at the left margin, state 4 at the right margin, and
      // any other state at x 0.
      switch(state) {
      case 0:
      case 2:
      case 3:
      case 8:
      case 9:
      case 10:
         x = (this.root.parent.width - this.dialogWidth(2)) / 2;
         break;
      case 1:
      case 5:
      case 6:
      case 7:
         x = Constants.getDialogMargin();
         break;
      case 4:
         x = this.root.parent.width - this.dialogWidth(4) - Constants.getDialogMargin();
      }

      this.root.setPosition((short)x, this.root.y);
   }

   private void setupLabel(int state, int index) {
      BaseSprite bubble = this.contentLayer.childAt(0);
      Panel2 label = (Panel2)this.contentLayer.childAt(1);
      this.contentLayer.setVisible(true);
      bubble.setVisible(true);
      label.setVisible(true);
      // State 0 hides the label and bubble but keeps the content layer visible; states 2 and 3
      // hide the whole layer.
      switch(state) {
      case 0:
         label.setVisible(false);
         bubble.setVisible(false);
         break;
      case 1:
         label.setText(Labels.getIndexedText(index));
         break;
      case 2:
      case 3:
         this.contentLayer.setVisible(false);
         break;
      case 4:
         label.setText(Labels.getIndexedText(index));
         break;
      case 5:
         label.setText(Labels.getIndexedText(index));
         break;
      case 6:
         label.setText(Labels.getText(114));
         break;
      case 7:
         label.setText(Labels.getText(114));
         break;
      case 8:
         label.setText(TextBuffer.cast(this.assets.data.get(6)));
         break;
      case 9:
         label.setText(TextBuffer.cast(this.assets.data.get(9)));
         break;
      case 10:
         label.setText(TextBuffer.cast(this.assets.data.get(8)));
      }

      int padding = Constants.getLabelPadding();
      label.setSize(label.firstLineWidth(), label.height);
      label.setPosition((short)(padding / 2), label.y);
      bubble.setSize((short)(label.firstLineWidth() + padding), (short)(label.height + Constants.getLabelVerticalPadding()));
      this.contentLayer.setSize(bubble.width, bubble.height);
      this.contentLayer.setPosition((short)Constants.getLabelX(), this.contentLayer.y);
   }

   private int dialogWidth(int state) {
      int width = 0;
      // States not listed, such as 11, give width 0.
      switch(state) {
      case 0:
      case 2:
      case 3:
      case 8:
      case 9:
      case 10:
         width = Constants.getDefaultDialogWidth();
         break;
      case 1:
      case 6:
      case 7:
         width = Constants.getInfoDialogWidth();
         break;
      case 4:
      case 5:
         width = Constants.getSideDialogWidth();
      }

      return width;
   }

   private void layoutCurrent() {
      this.layoutPanels(this.root.y, this.root.x, this.root.width, this.root.height);
   }

   private void layoutPanels(short y, short x, short width, short height) {
      // Panels surround root. Example: screen 240 wide with root at x 20, width 200 puts
      // rightPanel at x 220, width 20. bottomPanel spans the full width below root, down to the
      // footer.
      this.topPanel.setBounds((short)0, (short)0, (short)Constants.getScreenWidth(), y);
      this.leftPanel.setBounds((short)0, y, x, height);
      int screenWidth = Constants.getScreenWidth();
      short right = (short)(x + width);
      this.rightPanel.setBounds(right, y, (short)(screenWidth - right), height);
      int screenHeight = Constants.getScreenHeight();
      short bottom = (short)(y + height);
      // Example: screen 320 high, root at y 40 with height 200, and footer 30 leave bottomPanel 50
      // high at y 240.
      short bottomHeight = (short)(screenHeight - bottom - Constants.getFooterHeight());
      this.bottomPanel.setBounds((short)0, bottom, (short)Constants.getScreenWidth(), bottomHeight);
   }

   private void hidePanels() {
      this.setPanelsVisible(false);
   }

   private void showPanels() {
      this.setPanelsVisible(true);
   }

   private void setPanelsVisible(boolean visible) {
      this.topPanel.visible = visible;
      this.leftPanel.visible = visible;
      this.rightPanel.visible = visible;
      this.bottomPanel.visible = visible;
   }

   /**
    * Selects the title's data asset the same way loadHint does, using lastIndex instead of a
    * passed index.
    */
   private void applyTitle() {
      Sprite icon = (Sprite)((Panel)this.root.childAt(0)).childAt(0);
      IconSet image = IconSet.cast(this.assets.data.get(4));
      icon.setImage(image);
      int asset = this.lastIndex + 20;
      if(this.state == 4 || this.state == 5 || this.state == 6 || this.state == 7) {
         asset = 26;
      }

      DataBlock data = DataBlock.cast(this.assets.data.get(asset));
      image.setData(data);
   }

   /**
    * The shorter show methods fill in defaults: state 2, index 6 and layout 0.
    */
   public final void showFor(TextBuffer text) {
      this.showWithIndex(text, 2);
   }

   public final void showWithIndex(TextBuffer text, int state) {
      this.showWithCount(text, state, 6);
   }

   public final void showWithCount(TextBuffer text, int state, int index) {
      this.showWithLayout(text, state, index, 0);
   }

   public final void showWithLayout(TextBuffer text, int state, int index, int layout) {
      this.lastIndex = index;
      this.state = state;
      this.setActive(true);
      // State 0 resets the buttons; states 3, 8, 9 and 10 show them over the parent, shortened by
      // the menu bar for layouts 0 and 1 and by both menu and title bars for layout 2, while any
      // other layout keeps the full parent height.
      if(this.state == 0) {
         this.buttons.reset();
      } else if(this.state == 3 || this.state == 8 || this.state == 10 || this.state == 9) {
         BaseSprite parent = this.root.parent;
         int height = parent.height;
         int menuBarHeight = Constants.getMenuBarHeight();
         switch(layout) {
         case 0:
            height = parent.height - menuBarHeight;
            break;
         case 1:
            height = parent.height - menuBarHeight;
            break;
         case 2:
            height = parent.height - (menuBarHeight + Constants.getTitleBarHeight());
         }

         // State 3 shows the buttons here even though setActive hid them for that state.
         this.buttons.setShown(true);
         this.buttons.setBounds((short)0, (short)0, parent.width, (short)height);
      }

      // centerContent and layoutColumns set root's position and size before layoutCurrent reads
      // them to place the panels, which are then hidden while the overlay shows.
      this.centerContent(state);
      this.layoutColumns(state);
      this.applyItem(text, index);
      this.loadHint(state, index);
      this.setupLabel(state, index);
      this.layoutCurrent();
      this.hidePanels();
   }

   public final void deactivate() {
      this.setActive(false);
      this.state = 11;
      // Panels are visible while idle and hidden while a show is active.
      this.showPanels();
   }

   public final boolean isReady() {
      boolean ready;
      // DuelScene waits on this before it reports itself finished.
      if(this.assets.isLoaded() && this.buttons.isReady()) {
         ready = true;
      } else {
         ready = false;
      }

      return ready;
   }

   public final void scrollBy(short offset) {
      // Only the surrounding panels grow by offset; root keeps its size.
      this.layoutPanels(this.root.y, this.root.x, this.root.width, (short)(this.root.height + offset));
   }

   public final void create() {
      super.create();
      this.assets = GraphicsUtil.load(196614);
      this.buttons = new ButtonBar(this.context);
      this.buttons.create();
      this.topPanel = new ToggleSprite();
      this.leftPanel = new ToggleSprite();
      this.rightPanel = new ToggleSprite();
      this.bottomPanel = new ToggleSprite();
      this.showPanels();
      // The tap gate gets its target in load, after root exists.
      this.tapGate = new TapGate(this.context, 100);
   }

   public final void load() {
      // root is bound before super.load runs; the tap gate targets it and excludes root's child 5,
      // the corner panel positioned in layoutColumns.
      this.root = Panel.cast(this.assets.data.get(0));
      this.tapGate.target = this.root;
      this.tapGate.addExclusion(this.root.childAt(5));
      this.hint = IconSet.cast(this.assets.data.get(2));
      this.footer = IconSet.cast(this.assets.data.get(3));
      this.contentLayer = Panel.cast(this.assets.data.get(5));
      super.load();
      this.buttons.load();
   }

   public final boolean isActionAllowed(int key) {
      boolean allowed = false;
      if(this.active) {
         // While active, keys other than 1, 2, 5 and 6 are always allowed, and those four go to
         // the game panel with event -120. When inactive nothing is allowed, so DuelScene falls
         // back to its base dialog.
         if(key != 1 && key != 2 && key != 5 && key != 6) {
            allowed = true;
         } else {
            allowed = this.game.handleEvent(this.root, -120, key);
         }
      }

      return allowed;
   }

   public final boolean isNavAllowed(int key) {
      boolean allowed = false;
      // Only keys 1, 2, 5 and 6 are checked, with event -121; all others are refused.
      if(this.active && (key == 1 || key == 2 || key == 5 || key == 6)) {
         allowed = this.game.handleEvent(this.root, -121, key);
      }

      return allowed;
   }

   public final boolean isCancelAllowed(int key) {
      boolean allowed = false;
      if(this.active) {
         // Same key split as isActionAllowed, but the four keys are checked with event -119.
         if(key != 1 && key != 2 && key != 5 && key != 6) {
            allowed = true;
         } else {
            allowed = this.game.handleEvent(this.root, -119, key);
         }
      }

      return allowed;
   }

   public final void onDetach() {
      this.buttons.detach();
      this.root.refresh();
   }
}
