/**
 * A game screen base that owns three helpers built in createChildren: a Menu, a LevelScene for input,
 * and either an Overlay or, when the game has effects, an EffectOverlay driven by an EffectPlayer.
 * Each helper is created in createChildren, loaded in onLoad and released in exit, so createChildren must
 * run before the other hooks. Input handlers offer each event to the LevelScene first, then the
 * menu, then the superclass. The game receives event 25 on create and resume and event 26 on pause
 * and exit, except in mode 6.
 */
public abstract class BaseScreen2 extends GameContext {
   public LevelScene input;
   public Overlay statusBar;
   public Menu menu;
   public EffectPlayer effects;

   public void exit() {
      if(App.getInstance().getSettings() != null && App.getInstance().getSettings().mode != 6) {
         App.getInstance().getSettings().notifyEvent(26, 0, 0);
      }

      this.effects = null;
      this.menu.release();
      this.menu = null;
      this.statusBar.release();
      this.statusBar = null;
      this.input.release();
      this.input = null;
      super.exit();
      // The screen is kept for its next visit, which starts with no transition under way.
      this.phase = 0;
   }

   public boolean canEnter() {
      boolean allowed = true;
      // In state 1, entering also requires the menu to be closed.
      if(this.phase == 1) {
         allowed = this.menu.isClosed() && super.canEnter();
      }

      return allowed && super.canEnter();
   }

   public boolean isFinished() {
      return this.input.isReady() && this.menu.isReady() && this.statusBar.isReady() && super.isFinished();
   }

   public abstract void update();

   public void onActionStarted() {
   }

   public void onTick(int keyCode) {
   }

   public boolean accepts(int keyCode) {
      return true;
   }

   public void refresh() {
      this.update();
   }

   public void onEvent(int type, int value) {
      if(type == 10) {
         this.menu.select(value, false);
      }

   }

   public void refreshMenu() {
      this.menu.refresh();
   }

   public final void stopEffects() {
      if(this.effects != null) {
         this.effects.stop();
      }

   }

   public BaseScreen2(int screenId, int packId) {
      super(screenId, packId);
   }

   public final void onTurn() {
      if(this.phase == 2) {
         // In state 2, every turn reopens the menu with argument 4.
         this.menu.show(4);
      }

      this.update();
   }

   public final boolean isReady() {
      return this.canLeave() && this.canEnter();
   }

   public final void handleKey(int key) {
      // An action starts only if the subclass accepts the key and the screen is ready. It changes
      // the soft keys, shows the turn number with the key's icon, detaches input and disables the
      // menu until restart re-enables it. onTick runs for every key either way.
      if(this.accepts(key) && this.isReady()) {
         this.setSoftKeys(7, 39, 8, -14);
         this.drawText(new TextBuffer(App.getInstance().getSettings().getTurn()), key);
         this.input.onDetach();
         this.menu.setEnabled(false);
         this.onActionStarted();
      }

      this.onTick(key);
   }

   public final void restart() {
      // Reverses what handleKey set up: it deactivates input, sends event 18, stops effects,
      // re-enables the menu and redraws.
      this.input.deactivate();
      App.getInstance().getSettings().notifyEvent(18, 0, 0);
      this.stopEffects();
      this.menu.setEnabled(true);
      this.refresh();
   }

   public final void playEffects() {
      if(this.effects != null) {
         this.effects.play();
      }

   }

   public void drawText(TextBuffer buffer, int index) {
      this.input.showWithCount(buffer, 1, Labels.getIcon(index));
   }

   public boolean handleCommand(int cmd) {
      boolean handled = false;
      // -60 restarts only while input is active and still falls through to the superclass; 39
      // always restarts and counts as handled; 100 re-dispatches the selected command.
      if(cmd == -60) {
         if(this.input.active) {
            this.restart();
         }
      } else if(cmd == 39) {
         this.restart();
         handled = true;
      } else if(cmd == 100) {
         handled = this.handleCommand(this.inputQueue.poll());
      } else if(cmd == 18 || cmd == 19 || cmd == 20) {
         // The tab route: commands 18, 19 and 20 show the tabs' screens 30, 31 and 37. When no
         // screen comes, the screen leaves no transition under way and lights no tab.
         if(!App.getInstance().show(cmd == 18 ? 30 : cmd == 19 ? 31 : 37)) {
            this.phase = 0;
            this.menu.show(4);
         }
         handled = true;
      }

      return !handled && !super.handleCommand(cmd)?false:true;
   }

   public void createChildren() {
      super.createChildren();
      this.menu = new Menu(this);
      this.menu.create();
      // An EffectPlayer exists only alongside an EffectOverlay, which is why stopEffects and
      // playEffects check effects for null.
      if(App.getInstance().getSettings() != null && App.getInstance().getSettings().hasEffects()) {
         this.statusBar = new EffectOverlay(this);
         this.effects = new EffectPlayer(this, (EffectOverlay)this.statusBar);
      } else {
         this.statusBar = new Overlay(this);
      }

      this.statusBar.create();
      this.input = new LevelScene(this);
      this.input.create();
      if(App.getInstance().getSettings() != null && App.getInstance().getSettings().mode != 6) {
         App.getInstance().getSettings().notifyEvent(25, 0, 0);
      }

   }

   public void onPause() {
      super.onPause();
      if(App.getInstance().getSettings() != null && App.getInstance().getSettings().mode != 6) {
         App.getInstance().getSettings().notifyEvent(26, 0, 0);
      }

   }

   public void onResume() {
      super.onResume();
      if(App.getInstance().getSettings() != null && App.getInstance().getSettings().mode != 6) {
         App.getInstance().getSettings().notifyEvent(25, 0, 0);
      }

   }

   public void onLoad() {
      super.onLoad();
      this.menu.load();
      this.statusBar.load();
      this.input.load();
   }

   public void onUpdate() {
      super.onUpdate();
      this.setSoftKeys(4, 0, 4, 0);
   }

   public boolean canLeave() {
      // In state 2, leaving requires the menu to be open.
      return (this.phase != 2 || this.menu.isOpen()) && super.canLeave();
   }

   public void onDraw() {
      super.onDraw();
      this.onTurn();
      this.update();
   }

   public void onHide() {
      this.setSoftKeys(4, 0, 4, 0);
      super.onHide();
   }

   public void reset() {
      App.getInstance().reset();
   }

   public final boolean isAllowed(int actionId) {
      return super.isAllowed(actionId);
   }

   public boolean handleSequence(byte type, short[] pointer) {
      boolean completed = false;
      if(this.input.active) {
         completed = this.input.handleInput(type, pointer);
      }

      // True if either the LevelScene or the superclass consumes the sequence.
      return !completed && !super.handleSequence(type, pointer)?false:true;
   }

   public boolean routeEventWithData(byte type, short[] start, short[] end) {
      return !this.input.handleTouch(type, this.pointerPosition, start, end) && !super.routeEventWithData(type, start, end)?false:true;
   }

   public boolean canSelect(int key) {
      boolean allowed = false;
      if(this.isReady()) {
         // Allowed when the screen is ready and either input or the menu takes the value;
         // otherwise the superclass decides. canMove and canPlace follow the same pattern.
         if(!this.input.isActionAllowed(key) && !this.menu.handleSelect(key)) {
            allowed = false;
         } else {
            allowed = true;
         }
      }

      return !allowed && !super.canSelect(key)?false:true;
   }

   public boolean canMove(int key) {
      boolean allowed = false;
      if(this.isReady()) {
         if(!this.input.isNavAllowed(key) && !this.menu.handleMove(key)) {
            allowed = false;
         } else {
            allowed = true;
         }
      }

      return !allowed && !super.canMove(key)?false:true;
   }

   public boolean canPlace(int key) {
      boolean allowed = false;
      if(this.isReady()) {
         if(!this.input.isCancelAllowed(key) && !this.menu.handlePlace(key)) {
            allowed = false;
         } else {
            allowed = true;
         }
      }

      return !allowed && !super.canPlace(key)?false:true;
   }

   public boolean checkSequence(byte type, short[] pointer) {
      boolean completed = false;
      if(this.input.active) {
         // While input is active, every sequence counts as completed without being inspected.
         completed = true;
      }

      return !completed && !super.checkSequence(type, pointer)?false:true;
   }
}
