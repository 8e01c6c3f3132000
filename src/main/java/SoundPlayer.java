import javax.microedition.media.Controllable;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays one MediaPlayerHolder at a time through its MediaClip, guarding every state change with
 * AudioLock. Numeric states compared below match the javax.microedition.media.Player constants:
 * 200 REALIZED, 300 PREFETCHED, 400 STARTED.
 */
public final class SoundPlayer {
   public MediaPlayerHolder track;
   public MediaClip handle;
   public boolean looping;
   public boolean locked;
   public short volume = 255;
   public int retryCount;
   public boolean pausedByUser;

   public final void setTrack(MediaPlayerHolder var1) {
      AudioLock.lock();
      if(this.handle != null) {
         // A playing clip, or one paused by the user while config.keepPaused is off, goes through
         // togglePause before the track changes.
         if(this.isPlayingNow() || this.isPausedByUser() && !Globals.getInstance().config.keepPaused) {
            this.togglePause();
         }

         // Picking the same track with a loaded player keeps it and returns early, after the step
         // above.
         if(this.track == var1 && this.handle.player != null) {
            AudioLock.unlock();
            return;
         }

         if(this.handle.getState() != 300 && this.handle.player != null) {
            this.handle.close();
         }
      }

      this.track = var1;
      // The retry budget in play() is only reset here, so it allows at most 20 retries per track,
      // not per call.
      this.retryCount = 0;
      if(this.track != null) {
         MediaClip var2 = var1.player;
         this.handle = var2;
         if(var2.player == null) {
            var2.load();
         }

         this.setLooping(this.looping);
      } else {
         this.handle = null;
      }

      AudioLock.unlock();
   }

   public final void play() {
      MediaClip var1 = this.handle;
      // A REALIZED clip is prefetched outside the lock. Only a PREFETCHED clip is started below.
      if(var1.getState() == 200) {
         var1.prefetch();
      }

      AudioLock.lock();

      label52: {
         try {
            if(var1.getState() != 300 || this.locked || !Brightness.getInstance().isAudioEnabled()) {
               break label52;
            }

            this.applyVolume();
            if(this.pausedByUser) {
               this.pausedByUser = false;
            }

            var1.player.start();
         } catch (Throwable var3) {
            // retry a limited number of times
            if(this.retryCount < 20) {
               ++this.retryCount;
               this.play();
            }
         }

         AudioLock.unlock();
         return;
      }

      AudioLock.unlock();
   }

   public final short getVolume() {
      AudioLock.lock();
      short var1 = this.volume;
      AudioLock.unlock();
      return var1;
   }

   public final void setLooping(boolean var1) {
      AudioLock.lock();
      this.looping = var1;
      if(this.handle != null && this.handle.player != null) {
         try {
            Player var3 = this.handle.player;
            byte var2;
            // -1 asks the player to loop without end; 1 plays the clip once.
            if(var1) {
               var2 = -1;
            } else {
               var2 = 1;
            }

            var3.setLoopCount(var2);
         } catch (Exception var4) {
            ;
         }
      }

      AudioLock.unlock();
   }

   public final boolean isLooping() {
      AudioLock.lock();
      boolean var1 = this.looping;
      AudioLock.unlock();
      return var1;
   }

   private void pausePlayer() {
      AudioLock.lock();

      try {
         if(!this.isPlayingNow()) {
            AudioLock.unlock();
            return;
         }

         this.handle.player.stop();
         // Set only when a started player was actually stopped.
         this.pausedByUser = true;
      } catch (Throwable var2) {
         ;
      }

      AudioLock.unlock();
   }

   private boolean isPlayingNow() {
      MediaClip var1 = this.handle;
      boolean var2;
      // The null checks run before the lock is taken; the state is read under it.
      if(var1 != null && var1.player != null) {
         AudioLock.lock();
         boolean var3;
         if(var1 != null && var1.getState() == 400) {
            var3 = true;
         } else {
            var3 = false;
         }

         var2 = var3;
         AudioLock.unlock();
      } else {
         var2 = false;
      }

      return var2;
   }

   private boolean isPausedByUser() {
      AudioLock.lock();
      boolean var1 = this.pausedByUser;
      AudioLock.unlock();
      return var1;
   }

   public final void applyVolume() {
      AudioLock.lock();

      try {
         if(this.handle != null) {
            // getControl returns null when the player offers no volume control, and that case is
            // skipped.
            VolumeControl var1 = (VolumeControl)((Controllable)this.handle.player).getControl("VolumeControl");
            if(var1 != null) {
               Brightness.getInstance();
               // volume is stored as 0 to 255 (default 255). scalePercent scales it by the master
               // level for setLevel, which takes 0 to 100.
               var1.setLevel(Brightness.scalePercent(this.volume));
            }
         }
      } catch (Exception var6) {
         ;
      }

      AudioLock.unlock();
   }

   private void restart(boolean var1) {
      AudioLock.lock();
      if(var1) {
         this.pausedByUser = false;
      }

      this.handle.reload();
      this.applyVolume();
      this.setLooping(this.looping);
      AudioLock.unlock();
   }

   public final void togglePause() {
      MediaClip var1 = this.handle;
      if(var1 != null && var1.player != null) {
         AudioLock.lock();
         if(var1.isFlagSet((byte)0)) {
            if(!this.isPlayingNow() && !this.isPausedByUser()) {
               AudioLock.unlock();
               return;
            }

            // With flag 1 set, the clip is reloaded and volume and looping are applied again.
            // Otherwise it is only rewound.
            if(var1.isFlagSet((byte)1)) {
               this.restart(true);
            } else {
               var1.rewind();
               this.pausedByUser = false;
            }
         } else {
            this.pausePlayer();

            try {
               // Without flag 0, this works as a stop: pausePlayer sets pausedByUser, which is
               // cleared again, and the position returns to the start.
               this.pausedByUser = false;
               var1.player.setMediaTime(0L);
            } catch (Throwable var3) {
               ;
            }
         }

         AudioLock.unlock();
      }
   }
}
