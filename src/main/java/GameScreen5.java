/**
 * A screen built around a Board menu. In multiplayer mode it also picks a random entry, loads that
 * entry's resource pack, and shows the pack's picture, an uppercase name in the nameLabel and a timed
 * animation that gates entering and leaving. createChildren loads the pack, onLoad fetches the widgets
 * from shared common data, enter attaches them, and onHide starts the 750-frame animation. exit
 * saves the board selection into selectedIndex and releases everything; onDraw later restores focus
 * and selection from that index.
 * It is the base of the list screens (InfoScreen, ShowScreen, ResultScreen2), whose id and pack
 * come from their caller; update is the list's refresh. A move of the list's selection reaches
 * afterMove, and the -2 of a row that canSelectOption refuses stays -2.
 */
public class GameScreen5 extends GameContext {
   public ResourcePack picturePack;
   public int selectedIndex;
   public TileSprite scrollBar;
   public Sprite picture;
   public Panel panel;
   public Panel2 nameLabel;
   public Animation timer;
   /**
    * -1 until createChildren stores the value from MathUtil.random(0, 5) in multiplayer mode; it then
    * indexes both the resource id and the name.
    */
   public int entry = -1;
   public Board ui;
   public boolean multiplayer;

   public void enter() {
      super.enter();
      if(this.multiplayer) {
         // The first element of the loaded pack supplies the picture's content.
         Sprite source = Sprite.cast(this.picturePack.data.get(0));
         this.panel.setParent(this.layer);
         this.picture.setImage(source.image);
         LayoutUtils.applyAlignment(this.picture, 8);
         TextBuffer text = new TextBuffer(Labels.getIndexedText(this.entry));
         LayoutUtils.toUpperCase(text);
         this.nameLabel.setText(text);
      }

      this.update();
   }

   public void exit() {
      if(this.ui != null) {
         // The selection is saved before the board reference is dropped, so onDraw can restore it.
         this.selectedIndex = this.ui.selectedIndex;
         this.ui = null;
      }

      if(this.panel != null) {
         LayoutUtils.stopAnimation(this.timer);
      }

      if(this.picture != null) {
         this.picture.setImage((IconSet)null);
         this.picture = null;
      }

      if(this.panel != null) {
         this.panel.setParent((Panel)null);
         this.panel = null;
      }

      if(this.picturePack != null) {
         GraphicsUtil.release(this.picturePack);
      }

      super.exit();
   }

   public boolean handleCommand(int key) {
      boolean handled = false;
      // Keys 102 and 103 send event -119 to the board, with argument 1 and 2 respectively.
      switch(key) {
      case 102:
         BaseSprite.dispatch(this.ui, -119, 1);
         handled = true;
         break;
      case 103:
         BaseSprite.dispatch(this.ui, -119, 2);
         handled = true;
      }

      // A row's command, which translateKey gives for -2, is handled by the screen itself.
      if(!handled && this.translateKey(key) != key) {
         return this.handleCommand(this.translateKey(key));
      }

      // True if the key was handled here or by the superclass; the superclass receives it only
      // after translateKey.
      return !handled && !super.handleCommand(this.translateKey(key))?false:true;
   }

   public void createChildren() {
      super.createChildren();
      if(this.multiplayer) {
         this.entry = MathUtil.random(0, 5);
         this.picturePack = GraphicsUtil.load(Labels.getResourceId(this.entry, 0));
      }

   }

   /** The list's refresh, which enter ends with: its scroll bar, then the board comes in front. */
   public void update() {
      this.scrollBar.refresh();
      this.ui.activate();
   }

   public int translateKey(int action) {
      int newAction = action;
      // The action -2 is replaced by the command of the board's currently selected item.
      if(action == -2 && this.canSelectOption(this.ui.selectedIndex)) {
         newAction = this.ui.itemAt(this.ui.selectedIndex).command;
      }

      return newAction;
   }

   /** Whether the list's row option may be chosen (its command taken); each row may here. */
   public boolean canSelectOption(int option) {
      return true;
   }

   /** The selected row gives up the input focus (onDraw and the screens give it back). */
   public final void clearSelection() {
      this.ui.itemAt(this.ui.selectedIndex).releaseFocus();
   }

   /** The list's selection moved (-104 from it): its row takes the focus, then afterMove runs. */
   public boolean handleEvent(BaseSprite source, int event, int arg) {
      if(event == -104 && source == this.ui) {
         this.ui.itemAt(arg).focus();
         this.afterMove(source, event, arg);
      }

      return super.handleEvent(source, event, arg);
   }

   /** After the list's selection moved to the row arg. */
   public void afterMove(BaseSprite source, int event, int arg) {
   }

   public void onLoad() {
      super.onLoad();
      this.ui = Board.cast(Resources.get(-1));
      this.scrollBar = TileSprite.cast(BaseScreen.commonData.get(15));
      if(this.multiplayer) {
         ResourceFile data = BaseScreen.commonData;
         this.picture = Sprite.cast(data.get(20));
         this.nameLabel = Panel2.cast(data.get(23));
         this.panel = Panel.cast(data.get(21));
         this.timer = Animation.cast(data.get(22));
      }

   }

   public final void onUpdate() {
      super.onUpdate();
      if(this.multiplayer) {
         LayoutUtils.playForward(this.timer);
      }

   }

   public final boolean canLeave() {
      // In multiplayer mode, leaving is blocked until the timer animation reaches frame 750, the
      // length that onHide sets up.
      return this.multiplayer && this.timer.frame < 750?false:super.canLeave();
   }

   public void onDraw() {
      super.onDraw();
      this.ui.itemAt(this.selectedIndex).focus();
      this.ui.select(this.selectedIndex, true);
      this.ui.setVisible(true);
      this.scrollBar.setVisible(true);
   }

   public final void onHide() {
      super.onHide();
      if(this.multiplayer) {
         this.scrollBar.setVisible(false);
         this.ui.setVisible(false);
         LayoutUtils.playBackward(this.timer, 750);
      }

   }

   public final boolean canEnter() {
      // In multiplayer mode, entering is blocked while the timer frame is above 0.
      return this.multiplayer && this.timer.frame > 0?false:super.canEnter();
   }

   public GameScreen5(int screenId, int packId) {
      // With two arguments, multiplayer stays off.
      this(screenId, packId, false);
   }

   public GameScreen5(int screenId, int packId, boolean multiplayer) {
      super(screenId, packId);
      this.multiplayer = multiplayer;
   }
}
