import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

/**
 * The results screen (screen 38) in the running game: the player's stats in its boxes, its phases
 * as time passes, the parts unlocked or locked, key 4 and the exit key.
 */
public class LevelScreenTest {
    private static String text(Panel2 label) {
        return StringUtil.toJavaString(label.getText());
    }

    /** Shows the start screen, with the save state's parts unlocked or not and its level. */
    private static void showStart(boolean unlocked, int level) throws Exception {
        Host.start();
        synchronized (clue.lock) {
            App.getInstance().show(32);
        }
        Host.waitUntil(() -> App.getInstance().screen instanceof StartScene);
        synchronized (clue.lock) {
            SaveState save = App.getInstance().getSaveState();
            save.primary.setFlag(0, unlocked);
            save.primary.setFlag(1, unlocked);
            save.primary.setFlag(3, unlocked);
            save.version = level;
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
    public void theResultsScreenShowsTheStatsRunsItsPhasesInTimeAndKey4LetsTheGameGoOn() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            PlayerStats stats = App.getInstance().getSettings().stats;
            stats.points = 1250;
            stats.count = 12;
            stats.time = 3725;
        }
        final LevelScreen screen = show(true, 6);
        synchronized (clue.lock) {
            assertEquals("12", text(screen.boxes[0]));
            assertEquals("1250", text(screen.boxes[1]));
            assertEquals("1:02", text(screen.boxes[2]));
            assertEquals("text 2", text(screen.ticker.label));
            assertEquals("pack 184 text 17", text((Panel2)screen.gauges[3].childAt(3)));
            assertEquals(0, screen.phase);
            screen.handleCommand(4);
        }
        Thread.sleep(4000);
        Host.waitUntil(() -> screen.phase == 1);
        synchronized (clue.lock) {
            assertSame(screen, App.getInstance().screen);
            assertSame(screen.pack.data.get(15), screen.sprites[0].image);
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
            assertEquals("pack 184 text 3", text(Panel2.cast(screen.pack.data.get(19))));
            assertEquals("pack 184 text 5", text(Panel2.cast(screen.pack.data.get(21))));
            screen.update(0, 0);
            assertEquals(4, screen.phase);
            assertSame(item, screen.sprites[3].image);
            Brightness sound = App.getInstance().getAudio();
            assertSame(((MediaPlayerHolder)sound.bank.screen.data.get(SoundIds.indexOf(9))).player, sound.getChannel(0).holder.handle);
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
            assertEquals("pack 184 text 18", text(label));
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
            assertEquals(Player.PREFETCHED, sound.getChannel(0).holder.handle.getState());
            screen.update(0, 30000);
            screen.update(0, 0);
            assertEquals(3, screen.phase);
            assertSame(screen.pack.data.get(18), screen.bricks[2].image);
            assertEquals("pack 184 text 0", text(Panel2.cast(screen.pack.data.get(19))));
            screen.update(0, 0);
            assertEquals(0, screen.spawnCount);
            for (int i = 0; i < 4; ++i) {
                assertNull(screen.sprites[i].image);
            }
        }
        Thread.sleep(600);
        synchronized (clue.lock) {
            sound.play(5);
            assertEquals(Player.STARTED, sound.getChannel(0).holder.handle.getState());
        }
        leave();

        screen = show(true, 5);
        synchronized (clue.lock) {
            screen.update(0, 18600 - screen.elapsed);
            screen.update(0, 0);
            screen.update(0, 0);
            assertEquals(3, screen.phase);
            assertEquals("", text(Panel2.cast(screen.pack.data.get(19))));
        }
        leave();
    }

    @Test
    public void aGaugePieceDrawsItsFrameFromTheStripRepeatedAcrossItsWidthAndMirrored() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            // A sheet of two 4 by 4 frames, red then green; frame 2 is the red frame's left half,
            // placed at the left of a frame 4 wide.
            int[] pixels = new int[32];
            for (int i = 0; i < 32; ++i) {
                pixels[i] = i % 8 < 4 ? 0xFF0000 : 0x00FF00;
            }
            Image sheet = Image.createRGBImage(pixels, 8, 4, false);
            Tile strip = new Tile();
            strip.sheet = new IconSet();
            strip.sheet.image = sheet;
            strip.data = new short[] {0, 0, 4, 4, 0, 0, 4, 4, 4, 0, 4, 4, 0, 0, 4, 4, 0, 0, 2, 4, 0, 0, 4, 4};
            AnimatedSprite piece = new AnimatedSprite();
            piece.setFrames(strip);
            piece.setFrame(4);
            assertEquals("the frame number wraps", 1, piece.frame);
            piece.fixedWidth = true;
            piece.setBounds((short) 10, (short) 10, (short) 10, (short) 4);

            Image image = Image.createImage(40, 20);
            Renderer renderer = new Renderer();
            renderer.graphics = image.getGraphics();
            renderer.graphics.setColor(0xFFFFFF);
            renderer.graphics.fillRect(0, 0, 40, 20);
            piece.render(renderer);
            piece.setFrame(2);
            piece.mirrored = true;
            piece.setPosition((short) 30, (short) 10);
            piece.render(renderer);
            int[] row = new int[40];
            image.getRGB(row, 0, 40, 0, 11, 40, 1);
            assertEquals(0x00FF00, row[10] & 0xFFFFFF);
            assertEquals("repeated across", 0x00FF00, row[19] & 0xFFFFFF);
            assertEquals("cut off at the width", 0xFFFFFF, row[20] & 0xFFFFFF);
            assertEquals("mirrored: the half sits at the right", 0xFFFFFF, row[31] & 0xFFFFFF);
            assertEquals(0xFF0000, row[32] & 0xFFFFFF);
        }
    }

    @Test
    public void theTimeShowsHoursAndTwoDigitMinutesAndDropsWholeDays() {
        assertEquals("0:00", StringUtil.toJavaString(Labels.formatTime(59)));
        assertEquals("0:10", StringUtil.toJavaString(Labels.formatTime(600)));
        assertEquals("1:01", StringUtil.toJavaString(Labels.formatTime(90061)));
    }
}
