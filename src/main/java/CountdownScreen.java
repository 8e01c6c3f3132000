/**
 * Shows a count that animates down from its previous value to the game's current count. advance
 * fetches the new target; if the old value was higher, state 1 plays the animation in, state 2
 * lowers current once per count interval, and state 3 plays the animation out until its frame goes
 * negative, then returns to idle and stops updates. Labels read "current:ss", where ss is the
 * share of the interval still left, scaled to 0..59. Resources load in create, and load
 * binds the widgets by index.
 */
public final class CountdownScreen extends BaseScreen {
   public Animation animation;
   public Sprite icon;
   public int target = -1;
   public Panel2 valueLabel;
   public int elapsed;
   // 0: idle, 1: transition in, 2: counting down, 3: transition out
   public int state;
   /**
    * -1 means no earlier value; advance then shows the target without animating.
    */
   public int current = -1;
   public Panel2 cntLabel;
   public Panel overlay;

   public final boolean isIdle() {
      return this.state == 0;
   }

   public CountdownScreen(GameContext c) {
      super(c);
      this.state = 0;
   }

   public final void hideAll() {
      this.overlay.setVisible(false);
      this.cntLabel.setVisible(false);
      this.icon.setVisible(false);
      this.valueLabel.setVisible(false);
   }

   public final void release() {
      this.icon = null;
      this.valueLabel = null;
      this.cntLabel = null;
      if(this.overlay != null) {
         this.overlay.setParent((Panel)null);
         this.overlay = null;
      }

      LayoutUtils.stopAnimation(this.animation);
      this.animation = null;
      this.unregister();
      super.release();
      GraphicsUtil.release(this.assets);
   }

   public final boolean isReady() {
      return this.assets.isLoaded();
   }

   public final void showAll() {
      this.icon.setVisible(true);
      this.valueLabel.setVisible(true);
   }

   private void setTime(Panel2 label, int count, int fraction) {
      TextBuffer string = new TextBuffer(count);
      string.append(StringUtil.fromStringAlt(":"));
      // Pads to two digits, so 5 becomes "05".
      if(fraction < 10) {
         string.append(new TextBuffer(0));
      }

      string.append(new TextBuffer(fraction));
      LayoutUtils.setText(label, string);
   }

   public final void create() {
      super.create();
      this.assets = GraphicsUtil.load(163845);
   }

   public final void update(int time, int ticks) {
      Panel2 label = null;
      int fraction = 0;
      if(this.state == 1) {
         label = this.valueLabel;
         this.cntLabel.setVisible(false);
         if(this.animation.frame >= Constants.getTransitionTime()) {
            LayoutUtils.stopAnimation(this.animation);
            this.state = 2;
         }

         // During the intro the fraction shows 59, a full interval.
         fraction = 59;
      } else if(this.state == 2) {
         label = this.cntLabel;
         this.valueLabel.setVisible(false);
         this.cntLabel.setVisible(true);
         this.elapsed += ticks;
         // Once the test passes, whole intervals are subtracted. With an interval of 1000 and
         // elapsed at 2300, div is 2, elapsed becomes 300 and current drops by 2.
         if(this.elapsed + ticks > Constants.getCountInterval()) {
            int div = this.elapsed / Constants.getCountInterval();
            this.elapsed %= Constants.getCountInterval();
            this.current -= div;
            // Clamps at the target so the count never undershoots, then starts the outro
            // animation.
            if(this.current <= this.target) {
               this.current = this.target;
               this.state = 3;
               LayoutUtils.playBackward(this.animation, Constants.getTransitionTime());
            }
         }

         // The remaining share of the interval, scaled to 0..59: an interval of 1000 with elapsed
         // 250 gives 750 * 59 / 1000 = 44.
         fraction = (Constants.getCountInterval() - this.elapsed) * 59 / Constants.getCountInterval();
      } else if(this.state == 3) {
         label = this.valueLabel;
         this.valueLabel.setVisible(true);
         this.cntLabel.setVisible(false);
         // The outro ends when the animation frame drops below 0; updates stop here, so tick is no
         // longer driven in state 0, where label stays null.
         if(this.animation.frame < 0) {
            LayoutUtils.stopAnimation(this.animation);
            this.state = 0;
            this.unregister();
            this.overlay.setVisible(false);
            this.icon.setVisible(true);
         }
      }

      this.setTime(label, this.current, fraction);
   }

   public final void load() {
      super.load();
      this.root = Panel.cast(this.assets.data.get(0));
      this.icon = Sprite.cast(this.assets.data.get(1));
      this.valueLabel = Panel2.cast(this.assets.data.get(2));
      this.cntLabel = Panel2.cast(this.assets.data.get(3));
      this.animation = Animation.cast(this.assets.data.get(4));
      this.overlay = Panel.cast(this.assets.data.get(5));
   }

   public final void bringToFront() {
      this.overlay.activate();
      this.root.activate();
   }

   public final void advance() {
      this.current = this.target;
      this.target = App.getInstance().getSettings().getCount();
      // current starts one step below the old target. Going from 5 to 3, the display starts at 4
      // and steps down to 3.
      if(this.current != -1 && this.current > this.target) {
         --this.current;
         this.overlay.setVisible(true);
         this.icon.setVisible(false);
         this.state = 1;
         LayoutUtils.playForward(this.animation);
         this.elapsed = 0;
         this.register();
      } else {
         // On the first call, or when the count did not fall, the target is shown with ":00" and
         // no animation.
         this.cntLabel.setVisible(false);
         this.setTime(this.valueLabel, this.target, 0);
      }

   }

   public final void attach(final Panel root) {
      this.overlay.setParent(root);
      this.overlay.setVisible(false);
      super.attach(root);
      // Attaching calls advance, so the label reflects the current count straight away.
      this.advance();
   }
}
