/*
 * Switches between tracks, and starts, pauses and rewinds the current clip's Player, taking
 * AudioLock for every read and write of the shared fields. setTrack must come before play, which
 * assumes a handle; it stops anything playing, keeps a reused track's player, and loads the new
 * clip. play starts a prefetched clip and retries failed starts, while togglePause either rewinds
 * or restarts the clip, or stops it and seeks to the start, depending on two clip flags.
 */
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
   /**
    * When set, play leaves the clip unstarted.
    */
   public boolean locked;
   public short volume = 255;
   /**
    * Failed starts retried so far; reset to 0 by each setTrack and capped at 20.
    */
   public int retryCount;
   public boolean pausedByUser;

   public final void setTrack(MediaPlayerHolder track) {
      AudioLock.lock();
      if(this.handle != null) {
         // A playing clip, or one paused by the user unless config asks to keep it paused, is
         // toggled before switching.
         if(this.isPlayingNow() || this.isPausedByUser() && !Globals.getInstance().config.keepPaused) {
            this.togglePause();
         }

         // Selecting the already loaded track again returns early and keeps its player.
         if(this.track == track && this.handle.player != null) {
            AudioLock.unlock();
            return;
         }

         // The old clip is closed unless it is prefetched.
         if(this.handle.getState() != 300 && this.handle.player != null) {
            this.handle.close();
         }
      }

      this.track = track;
      this.retryCount = 0;
      if(this.track != null) {
         MediaClip clip = track.clip;
         this.handle = clip;
         if(clip.player == null) {
            clip.load();
         }

         this.setLooping(this.looping);
      } else {
         this.handle = null;
      }

      AudioLock.unlock();
   }

   public final void play() {
      MediaClip clip = this.handle;
      // A realized clip is prefetched before the lock is taken, so that a clip can reach the
      // prefetched state that the start check below requires.
      if(clip.getState() == 200) {
         clip.prefetch();
      }

      AudioLock.lock();

      startClip: {
         try {
            if(clip.getState() != 300 || this.locked || !Brightness.getInstance().isAudioEnabled()) {
               break startClip;
            }

            this.applyVolume();
            if(this.pausedByUser) {
               this.pausedByUser = false;
            }

            clip.player.start();
         } catch (Throwable e) {
            // retry a limited number of times
            if(this.retryCount < 20) {
               // Because the count resets only in setTrack, a track gets at most 20 retries in
               // total, across all plays.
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
      short volume = this.volume;
      AudioLock.unlock();
      return volume;
   }

   public final void setLooping(boolean looping) {
      AudioLock.lock();
      this.looping = looping;
      if(this.handle != null && this.handle.player != null) {
         try {
            Player player = this.handle.player;
            byte loopCount;
            if(looping) {
               // A loop count of -1 loops indefinitely and 1 plays once.
               loopCount = -1;
            } else {
               loopCount = 1;
            }

            player.setLoopCount(loopCount);
         } catch (Exception e) {
            ;
         }
      }

      AudioLock.unlock();
   }

   public final boolean isLooping() {
      AudioLock.lock();
      boolean looping = this.looping;
      AudioLock.unlock();
      return looping;
   }

   private void pausePlayer() {
      AudioLock.lock();

      try {
         // Only a clip that was actually started is marked as paused by the user.
         if(!this.isPlayingNow()) {
            AudioLock.unlock();
            return;
         }

         this.handle.player.stop();
         this.pausedByUser = true;
      } catch (Throwable e) {
         ;
      }

      AudioLock.unlock();
   }

   private boolean isPlayingNow() {
      MediaClip clip = this.handle;
      boolean playing;
      if(clip != null && clip.player != null) {
         AudioLock.lock();
         boolean started;
         if(clip != null && clip.getState() == 400) {
            started = true;
         } else {
            started = false;
         }

         playing = started;
         AudioLock.unlock();
      } else {
         playing = false;
      }

      return playing;
   }

   private boolean isPausedByUser() {
      AudioLock.lock();
      boolean paused = this.pausedByUser;
      AudioLock.unlock();
      return paused;
   }

   public final void applyVolume() {
      AudioLock.lock();

      try {
         if(this.handle != null) {
            VolumeControl control = (VolumeControl)this.handle.player.getControl("VolumeControl");
            if(control != null) {
               Brightness.getInstance();
               // volume is stored as 0 to 255 (default 255). scalePercent scales it by the master
               // level for setLevel, which takes 0 to 100.
               control.setLevel(Brightness.scalePercent(this.volume));
            }
         }
      } catch (Exception e) {
         ;
      }

      AudioLock.unlock();
   }

   private void restart(boolean clearPaused) {
      AudioLock.lock();
      if(clearPaused) {
         this.pausedByUser = false;
      }

      // Volume and loop count are applied again after the reload.
      this.handle.reload();
      this.applyVolume();
      this.setLooping(this.looping);
      AudioLock.unlock();
   }

   public final void togglePause() {
      MediaClip clip = this.handle;
      if(clip != null && clip.player != null) {
         AudioLock.lock();
         // With flag 0 set, a clip that is neither playing nor user-paused is left alone;
         // otherwise flag 1 chooses a full reload through restart, or else a rewind.
         if(clip.isFlagSet((byte)0)) {
            if(!this.isPlayingNow() && !this.isPausedByUser()) {
               AudioLock.unlock();
               return;
            }

            if(clip.isFlagSet((byte)1)) {
               this.restart(true);
            } else {
               clip.rewind();
               this.pausedByUser = false;
            }
         } else {
            // Without flag 0, the clip is stopped and seeked to time 0, and pausedByUser ends
            // false even though pausePlayer sets it.
            this.pausePlayer();

            try {
               this.pausedByUser = false;
               clip.player.setMediaTime(0L);
            } catch (Throwable e) {
               ;
            }
         }

         AudioLock.unlock();
      }
   }
}
