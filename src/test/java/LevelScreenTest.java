import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * The results screen (screen 38) in the running game: the player's stats in its boxes, its phases
 * as time passes, the parts unlocked or locked, key 4 and the exit key.
 */
public class LevelScreenTest {
    /** Shows the start screen, with the save state's parts unlocked or not and its level. */
    private static void showStart(boolean unlocked, int level) throws Exception {
        Host.showStart();
        synchronized (clue.lock) {
            SaveState save = App.getInstance().getSaveState();
            save.primary.setFlag(0, unlocked);
            save.primary.setFlag(1, unlocked);
            save.primary.setFlag(3, unlocked);
            save.level = level;
        }
    }

    /** Shows screen 38 from the start screen with the parts unlocked or not at that level. */
    private static LevelScreen show(boolean unlocked, int level) throws Exception {
        showStart(unlocked, level);
        synchronized (clue.lock) {
            App.getInstance().show(38);
        }
        Host.waitUntil(() -> App.getInstance().screen instanceof LevelScreen);
        synchronized (clue.lock) {
            return (LevelScreen)App.getInstance().screen;
        }
    }

    /** Back to the start screen as the game began: every part unlocked, level 6. */
    private static void leave() throws Exception {
        showStart(true, 6);
    }

    @Test
    public void theResultsScreenShowsTheStatsAndKey4LetsTheGameGoOn() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            PlayerStats stats = App.getInstance().getSettings().stats;
            stats.points = 1250;
            stats.count = 12;
            // A day, an hour and two minutes: the time drops the whole day.
            stats.time = 90125;
        }
        final LevelScreen screen = show(true, 6);
        synchronized (clue.lock) {
            assertEquals("12", Host.text(screen.boxes[0]));
            assertEquals("1250", Host.text(screen.boxes[1]));
            assertEquals("1:02", Host.text(screen.boxes[2]));
            assertEquals("text 2", Host.text(screen.ticker.label));
            assertEquals("pack 184 text 17", Host.text((Panel2)screen.gauges[3].childAt(3)));
            assertEquals(0, screen.phase);
            screen.handleCommand(4);
        }
        Host.waitUntil(() -> screen.elapsed > 500);
        synchronized (clue.lock) {
            assertSame(screen, App.getInstance().screen);
        }
        leave();
    }

    @Test
    public void eachPhaseComesAtItsTimeOneAFrameAndTheLastSendsTheExitKey() throws Exception {
        LevelScreen screen = show(true, 6);
        synchronized (clue.lock) {
            Object item = screen.pack.data.get(15);
            screen.update(0, 4599 - screen.elapsed);
            assertEquals(0, screen.phase);
            screen.update(0, 1);
            assertEquals(1, screen.phase);
            assertSame(item, screen.sprites[0].image);
            // However long the frame, it moves one phase on.
            screen.update(0, 30000);
            assertEquals(2, screen.phase);
            assertSame(item, screen.sprites[1].image);
            screen.update(0, 0);
            assertEquals(3, screen.phase);
            assertSame(item, screen.sprites[2].image);
            assertEquals("pack 184 text 3", Host.text(Panel2.cast(screen.pack.data.get(19))));
            assertEquals("pack 184 text 5", Host.text(Panel2.cast(screen.pack.data.get(21))));
            screen.update(0, 0);
            assertEquals(4, screen.phase);
            assertSame(item, screen.sprites[3].image);
            assertEquals(Player.STARTED, Host.clip(9).getState());
            assertTrue(screen.isRegistered());
            screen.update(0, 0);
            assertEquals(4, screen.phase);
            assertFalse(screen.isRegistered());
            assertSame(screen, App.getInstance().screen);
        }
        leave();
    }

    @Test
    public void lockedPartsShowTheirLockedPicturesAndGaugesAndLevel5KeepsItsTexts() throws Exception {
        LevelScreen screen = show(false, 3);
        Brightness sound = App.getInstance().getAudio();
        synchronized (clue.lock) {
            // A locked gauge: the caps and middle take frames 0, 1, 2 around the locked label.
            Panel gauge = screen.gauges[0];
            Panel2 label = (Panel2)gauge.childAt(3);
            AnimatedSprite middle = (AnimatedSprite)gauge.childAt(1);
            AnimatedSprite right = (AnimatedSprite)gauge.childAt(2);
            assertEquals("pack 184 text 18", Host.text(label));
            assertTrue(label.width > 0);
            assertEquals(1, middle.frame);
            assertEquals(8, middle.x);
            assertEquals(label.width, middle.width);
            assertTrue(middle.fixedWidth);
            assertEquals(2, right.frame);
            assertEquals(8 + label.width, right.x);
            assertEquals(16 + label.width, gauge.width);

            screen.update(0, 4600 - screen.elapsed);
            assertSame(screen.pack.data.get(17), screen.bricks[0].image);
            // The locked part waits 500 ms on the sound channel: no sound starts there meanwhile.
            sound.play(5);
            assertEquals(Player.PREFETCHED, Host.clip(5).getState());
            screen.update(0, 30000);
            screen.update(0, 0);
            assertEquals(3, screen.phase);
            assertSame(screen.pack.data.get(18), screen.bricks[2].image);
            assertEquals("pack 184 text 0", Host.text(Panel2.cast(screen.pack.data.get(19))));
            screen.update(0, 0);
            assertEquals(0, screen.spawnCount);
            for (int i = 0; i < 4; ++i) {
                assertNull(screen.sprites[i].image);
            }
        }
        Thread.sleep(600);
        synchronized (clue.lock) {
            sound.play(5);
            assertEquals(Player.STARTED, Host.clip(5).getState());
        }
        leave();

        screen = show(true, 5);
        synchronized (clue.lock) {
            screen.update(0, 18600 - screen.elapsed);
            screen.update(0, 0);
            screen.update(0, 0);
            assertEquals(3, screen.phase);
            assertEquals("", Host.text(Panel2.cast(screen.pack.data.get(19))));
        }
        leave();
    }
}
