public final class ScreenHolder {
   public ResourcePack screen;

   public final MediaPlayerHolder getScreenAt(int var1) {
      int var2 = SoundIds.indexOf(var1);
      return MediaPlayerHolder.cast(this.screen.data.get(var2));
   }

   /**
    * Any previous screen is unloaded first. Id 185 leaves screen null, and getScreenAt then fails.
    */
   public final void recreateScreen(int var1) {
      if(this.screen != null) {
         GraphicsUtil.release(this.screen);
         this.screen = null;
      }

      if(var1 != 185) {
         this.screen = GraphicsUtil.load(65538);
      }

   }
}
