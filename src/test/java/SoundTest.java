/*
 * Checks how the audio object drives the host's MIDI players. Playing a sound starts its clip's
 * player, and the loop count is read through reflection. Playing another sound drops the first
 * player back to PREFETCHED, and stop, sound off and volume steps reach the player as well. The
 * second test wraps the clip's player in a dynamic Proxy to record setLevel calls. It also checks
 * that saveSettings and loadSettings keep the sound switch and the level, and it puts the real
 * player back in its finally block.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

public class SoundTest {
    /** The loop count the host's MIDI player was given (it has no getter for it). */
    private static int loopCount(Player player) throws Exception {
        // getDeclaredField looks only at the player's own class, so a field declared in a
        // superclass would throw NoSuchFieldException.
        Field field = player.getClass().getDeclaredField("iLoopCount");
        field.setAccessible(true);
        return field.getInt(player);
    }

    @Test
    public void aScreensSoundRequestStartsTheHostPlayerOfThatSound() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            // playSound expects a loop count of -1, which in the MIDP media API means the player
            // repeats until it is stopped.
            App.getInstance().getAudio().playSound(4);
            MediaClip clip = Host.clip(4);
            assertEquals(Player.STARTED, clip.player.getState());
            assertEquals("audio/midi", clip.player.getContentType());
            assertEquals(-1, loopCount(clip.player));

            // play expects a loop count of 1, a single pass. Starting it stops the looping sound,
            // and a stopped player goes back to PREFETCHED.
            App.getInstance().getAudio().play(5);
            MediaClip once = Host.clip(5);
            assertEquals(Player.PREFETCHED, clip.player.getState());
            assertEquals(Player.STARTED, once.player.getState());
            assertEquals(1, loopCount(once.player));

            App.getInstance().getAudio().stop();
            assertEquals(Player.PREFETCHED, once.player.getState());
        }
    }

    @Test
    public void volumeStepsAndSoundOffReachThePlayerAndAreSaved() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            Brightness sound = App.getInstance().getAudio();
            sound.play(5);
            MediaClip clip = Host.clip(5);
            final Player host = clip.player;
            // The host's VolumeControl ignores its level, so the Player hands out one that keeps it.
            final List<Integer> levels = new ArrayList<Integer>();
            final VolumeControl volume = (VolumeControl)Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] {VolumeControl.class}, (proxy, method, args) -> {
                        if (method.getName().equals("setLevel")) {
                            levels.add((Integer)args[0]);
                        }
                        // An int or boolean method cannot take null from a proxy handler, since
                        // unboxing it throws NullPointerException, so those methods get 0 or
                        // false.
                        return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
                    });
            // Only getControl is redirected. Every other call reaches the real player, so state
            // checks still see real playback.
            clip.player = (Player)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Player.class},
                    (proxy, method, args) -> method.getName().equals("getControl") ? volume : method.invoke(host, args));
            try {
                // For example, 100 * 255 * 204 is 5202000, and shifting that right by 16 gives 79.
                // For 153 the same steps give 59.
                Brightness.decreaseLevel();
                Brightness.decreaseLevel();
                Brightness.increaseLevel();
                // 100 * 255 * level >> 16 for levels 204, 153, 204.
                assertEquals(Arrays.asList(79, 59, 79), levels);

                // With audio off, play leaves the player at PREFETCHED instead of starting it.
                sound.setAudio(false);
                assertEquals(Player.PREFETCHED, host.getState());
                sound.play(5);
                assertEquals(Player.PREFETCHED, host.getState());

                // Audio off and level 204 are saved, then the live values are changed, so
                // loadSettings must restore both.
                sound.saveSettings();
                sound.setAudio(true);
                Brightness.increaseLevel();
                sound.loadSettings();
                assertFalse(sound.isAudioEnabled());
                assertEquals(204, sound.level);
                // A part never saved (all zeros) keeps the settings.
                Arrays.fill(App.getInstance().getDispatcher().getSlot(2).data, (byte)0);
                sound.loadSettings();
                assertFalse(sound.isAudioEnabled());
                assertEquals(204, sound.level);
            } finally {
                clip.player = host;
                sound.setAudio(true);
                Brightness.increaseLevel();
                sound.saveSettings();
            }
        }
    }
}
