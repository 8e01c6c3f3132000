public final class ScreenHolder {
   public ResourcePack sounds;

   public final MediaPlayerHolder getSound(int id) {
      int index = SoundIds.indexOf(id);
      return MediaPlayerHolder.cast(this.sounds.data.get(index));
   }

   /**
    * Any previous sounds are unloaded first. Id 185 leaves sounds null, and getSound then fails.
    */
   public final void reloadSounds(int packId) {
      if(this.sounds != null) {
         GraphicsUtil.release(this.sounds);
         this.sounds = null;
      }

      if(packId != 185) {
         this.sounds = GraphicsUtil.load(65538);
      }

   }
}
