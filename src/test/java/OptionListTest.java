import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The option list (GameScreen3, screen 29) in the running game: twelve slots from the save's
 * entries, a locked slot's command 55 shows its value in the dialog, 39 hides it; then the rules
 * its slots and keys rest on.
 */
public class OptionListTest {
    /** Shows screen 29 with the save's entries locked as given, and waits until it is entered. */
    private static GameScreen3 show(int... locked) throws Exception {
        Host.start();
        synchronized (clue.lock) {
            for (int i = 0; i < 12; ++i) {
                App.getInstance().getSaveState().primary.setFlag(i, true);
            }
            for (int i : locked) {
                App.getInstance().getSaveState().primary.setFlag(i, false);
            }
            App.getInstance().show(29);
        }
        Host.waitUntil(() -> App.getInstance().screen instanceof GameScreen3
                && ((GameScreen3)App.getInstance().screen).ui != null
                && BaseSprite.focus == ((GameScreen3)App.getInstance().screen).ui.itemAt(((GameScreen3)App.getInstance().screen).ui.selectedIndex));
        synchronized (clue.lock) {
            return (GameScreen3)App.getInstance().screen;
        }
    }

    private static void leave() throws Exception {
        synchronized (clue.lock) {
            for (int i = 0; i < 12; ++i) {
                App.getInstance().getSaveState().primary.setFlag(i, true);
            }
            App.getInstance().show(32);
        }
        Host.waitUntil(() -> App.getInstance().screen instanceof StartScene);
    }

    private static String label(GameScreen3 screen, int slot) {
        return StringUtil.toJavaString(Panel2.cast(screen.ui.itemAt(slot).childAt(1)).getText());
    }

    private static boolean playing(int sound) {
        Brightness audio = App.getInstance().getAudio();
        return audio.getChannel(0).holder.handle == ((MediaPlayerHolder)audio.bank.screen.data.get(SoundIds.indexOf(sound))).player;
    }

    @Test
    public void twelveSlotsFromTheSaveALockedOneShowsItsValueAnd39HidesIt() throws Exception {
        final GameScreen3 screen = show(3);
        synchronized (clue.lock) {
            assertEquals(12, screen.ui.itemCount());
            assertEquals("pack 90 text 7", label(screen, 0));
            assertEquals("pack 90 text 18", label(screen, 11));
            assertEquals("pack 90 text 6 2", label(screen, 3));
            assertEquals(55, screen.ui.itemAt(3).depth2);

            screen.ui.select(3, true);
            assertTrue(screen.handleCommand(55));
            assertTrue(screen.levelScene.active);
            assertEquals("pack 90 text 5: 2", StringUtil.toJavaString(screen.levelScene.header.getText()));
            assertEquals(39, screen.leftSoftKeyCommand);

            assertTrue(screen.handleCommand(39));
            assertFalse(screen.levelScene.active);
            assertSame(screen.ui.itemAt(3), BaseSprite.focus);
            assertEquals(-2, screen.leftSoftKeyCommand);
            // The list takes its selection again once the dialog is gone.
            screen.handleCommand(102);
            assertTrue(screen.ui.itemAt(2).selected && !screen.ui.itemAt(3).selected);
        }
        leave();
    }

    /** Unlocked slots: their name, as many marks lit as their count; the lowest count is chosen. */
    @Test
    public void slotsShowTheirNameMarksOrLockedNumberAndTheLowestCountIsSelected() throws Exception {
        GameScreen3 screen = show(1);
        leave();
        synchronized (clue.lock) {
            int[] counts = {3, 0, 1, 3, 1, 3, 3, 3, 3, 3, 3, 3};
            System.arraycopy(counts, 0, screen.options.counts, 0, 12);
        }
        // Slot 1 (count 0) is locked, so the earliest of the lowest unlocked counts, slot 2, is chosen.
        screen = show(1);
        synchronized (clue.lock) {
            assertEquals(2, screen.ui.selectedIndex);
            assertEquals("pack 90 text 9", label(screen, 2));
            Panel marks = (Panel)screen.ui.itemAt(2).childAt(2);
            assertTrue(((ToggleSprite)marks.childAt(0)).enabled);
            assertFalse(((ToggleSprite)marks.childAt(1)).enabled);
            Panel full = (Panel)screen.ui.itemAt(0).childAt(2);
            assertTrue(((ToggleSprite)full.childAt(2)).enabled);

            assertEquals("pack 90 text 6 0", label(screen, 1));
            assertEquals(-11, screen.ui.itemAt(1).x);
            assertEquals(0, screen.ui.itemAt(2).x);
            java.util.Arrays.fill(screen.options.counts, 0);
        }
        leave();
    }

    /**
     * Keys 41 to 52 name slots 0 to 11 (-2 the selected slot): an unlocked one plays sound 2, a
     * locked one nothing; other keys name none. Option 1 is chosen only when the save can go on,
     * and while the dialog shows every key is kept, 100 hiding it.
     */
    @Test
    public void keysNameSlotsAndTheDialogKeepsKeys() throws Exception {
        final GameScreen3 screen = show(5);
        synchronized (clue.lock) {
            Brightness audio = App.getInstance().getAudio();
            audio.play(5);
            assertTrue(screen.handleCommand(46));
            assertTrue(playing(5));
            assertFalse(screen.handleCommand(40));
            assertFalse(screen.handleCommand(53));
            assertTrue(playing(5));
            assertTrue(screen.handleCommand(52));
            assertTrue(playing(2));
            audio.play(5);
            assertTrue(screen.handleCommand(41));
            assertTrue(playing(2));

            audio.play(5);
            screen.ui.select(4, true);
            assertTrue(screen.handleCommand(-2));
            assertTrue(playing(2));
            audio.play(5);
            screen.ui.select(1, true);
            SaveState save = App.getInstance().getSaveState();
            boolean dirty = save.dirty;
            save.dirty = false;
            assertFalse(screen.handleCommand(-2));
            assertTrue(playing(5));
            save.dirty = true;
            assertEquals(42, screen.translateKey(-2));
            save.dirty = dirty;

            screen.ui.select(5, true);
            screen.handleCommand(55);
            assertTrue(screen.handleCommand(41));
            assertTrue(screen.levelScene.active && playing(5));
            assertTrue(screen.handleCommand(100));
            assertFalse(screen.levelScene.active);
        }
        leave();
    }

    /** A move of the list reaches the screen: the scroll bar follows, and slot 0 gets the help under it. */
    @Test
    public void theListsMovesReachTheScreen() throws Exception {
        final GameScreen3 screen = show();
        synchronized (clue.lock) {
            screen.ui.select(0, false);
            BaseSprite thumb = ((Panel)screen.ui.childAt(2)).childAt(0);
            screen.handleCommand(103);
            assertEquals(1, screen.ui.selectedIndex);
            assertEquals((250 - 30) * 1 / 11, thumb.y);
            screen.handleCommand(102);
            assertEquals(0, thumb.y);
            BaseSprite help = Panel.cast(BaseScreen.commonData.get(27));
            assertSame(screen.ui.itemLayer, help.parent);
            assertSame(screen.ui.itemAt(0), help.nextSibling);
            assertEquals(22 + 26, help.height);
        }
        leave();
    }
}
