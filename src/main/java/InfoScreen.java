/**
 * A list screen that puts the session info text into the label at resource element 7, then runs
 * the usual list update.
 */
public final class InfoScreen extends GameScreen5 {
   public final void update() {
      Panel2.cast(Resources.get(7)).setText(StringUtil.fromStringAlt(Session.getInfo().text));
      super.update();
   }

   public InfoScreen(int screenId, int packId) {
      super(screenId, packId);
   }
}
