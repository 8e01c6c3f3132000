import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * The option list (GameScreen3, screen 29) in the running game: twelve slots from the save's
 * entries, the soft keys show a locked slot's value in the dialog and hide it; then the rules its
 * slots rest on.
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
        }
        Host.showStart();
    }

    private static String label(GameScreen3 screen, int slot) {
        return Host.text(Panel2.cast(screen.ui.itemAt(slot).childAt(1)));
    }

    private static boolean playing(int sound) {
        return Host.clip(sound).getState() == Player.STARTED;
    }

    /**
     * The device's keys alone: the left soft key on slot 1 plays sound 2 only while the save can go
     * on; on locked slot 2 it shows the slot's value, the arrows stay off the list under it, and the
     * right soft key hides it, the focus back on the slot; on unlocked slot 3 it plays sound 2.
     */
    @Test
    public void theSoftKeysShowALockedSlotsValueHideItAndAnUnlockedSlotPlaysSound2() throws Exception {
        final GameScreen3 screen = show(2);
        final SaveState save = App.getInstance().getSaveState();
        boolean dirty = save.dirty;
        synchronized (clue.lock) {
            assertEquals(12, screen.ui.itemCount());
            save.dirty = true;
            App.getInstance().getAudio().play(5);
        }
        Host.press(KeyCodes.getDownKey(), KeyCodes.getLeftSoftKey());
        Host.waitUntil(() -> playing(2));
        synchronized (clue.lock) {
            save.dirty = false;
            App.getInstance().getAudio().play(5);
        }
        Host.press(KeyCodes.getLeftSoftKey(), KeyCodes.getDownKey(), KeyCodes.getLeftSoftKey());
        Host.waitUntil(() -> screen.levelScene.active);
        synchronized (clue.lock) {
            assertTrue(playing(5));
            assertEquals("pack 90 text 5: 1", Host.text(screen.levelScene.header));
        }
        Host.press(KeyCodes.getDownKey(), KeyCodes.getRightSoftKey());
        Host.waitUntil(() -> !screen.levelScene.active);
        synchronized (clue.lock) {
            assertEquals(2, screen.ui.selectedIndex);
            assertSame(screen.ui.itemAt(2), BaseSprite.focus);
            save.dirty = dirty;
        }
        Host.press(KeyCodes.getDownKey(), KeyCodes.getLeftSoftKey());
        Host.waitUntil(() -> playing(2));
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
