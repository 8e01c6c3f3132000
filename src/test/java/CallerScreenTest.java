/*
 * Each test starts the host, shows a screen through Host and then reads or drives its state inside
 * clue.lock, since the game loop dispatches events and ticks the engine under that same lock.
 * Host.waitUntil lets the loop run frames until a condition holds. Host.showStart returns to the
 * start screen so the next test begins from the same place.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The screens whose caller is not in this tree, each family shown through App as a caller would,
 * with a screen id and a test pack (src/test/resources/testpacks.py): a list screen, a timed
 * screen and a dialog.
 */
public class CallerScreenTest {
    /**
     * Puts n both in the bits from 15 up and in the low 15 bits: pack(250) is 250 << 15 | 250 =
     * 8192250. The two parts stay apart only while n is below 32768.
     */
    private static int pack(int n) {
        return n << 15 | n;
    }

    /** ShowScreen drops item -15 only when locked, and isLocked is false in this version. */
    @Test
    public void aListScreenKeepsItemMinus15AndSelectsItsStoredRowNextTime() throws Exception {
        Host.start();
        final ShowScreen show = new ShowScreen(41, pack(250));
        Host.show(show);
        // Its panel opens from the top in 750 ms before it is entered, and closes as long.
        Host.waitUntil(() -> show.timer.frame > 0 && show.timer.frame < 750 && show.panel.height == 180 * show.timer.frame / 750);
        Host.waitUntil(() -> show.scrollBar.visible);
        synchronized (clue.lock) {
            assertEquals(1, LayoutUtils.indexOfItem(show.ui, -15));
            TextBuffer name = new TextBuffer(Labels.getIndexedText(show.entry));
            LayoutUtils.toUpperCase(name);
            assertEquals(StringUtil.toJavaString(name), Host.text(show.nameLabel));
            show.handleCommand(103);
            assertEquals(1, show.ui.selectedIndex);
        }
        // Timing showStart shows the close waited on the panel's animation; 600 leaves some slack
        // under the 750 ms close.
        long closing = System.currentTimeMillis();
        Host.showStart();
        assertTrue(System.currentTimeMillis() - closing > 600);
        Host.show(show);
        Host.waitUntil(() -> show.scrollBar.visible);
        synchronized (clue.lock) {
            assertEquals(3, show.ui.itemCount());
            assertTrue(show.ui.itemAt(1).selected && !show.ui.itemAt(0).selected);
            assertEquals(-15, show.translateKey(-2));
        }
        Host.showStart();
    }

    @Test
    public void aResultScreenEndsItsUpdatesOnceItsBackgroundPassesSixSeconds() throws Exception {
        Host.start();
        final ResultScreen result = new ResultScreen(42, pack(251), 0);
        Host.show(result);
        synchronized (clue.lock) {
            // One 5000 ms tick leaves both registered, so the six-second end has not yet come; the
            // later wait lets frame pass 6000.
            App.getInstance().tick(5000);
            assertTrue(result.isRegistered() && result.background.isRegistered());
        }
        Host.waitUntil(() -> !result.isRegistered());
        synchronized (clue.lock) {
            assertTrue(result.background.frame > 6000);
            assertFalse(result.background.isRegistered());
        }
        Host.showStart();
    }

    @Test
    public void aDialogThatIsNotClosableKeepsItsPlaceUntilARowIsChosen() throws Exception {
        Host.start();
        final DuelScene duel = new DuelScene(43, pack(252), 200, 100, 7);
        Host.show(duel);
        synchronized (clue.lock) {
            assertTrue(duel.levelScene.active);
            // Asks for screen 32 and sends key actions 15 and 10; the 300 ms sleep gives the loop
            // frames to act, after which the dialog must still be the screen.
            App.getInstance().show(32);
            clue.keys.update(15, false);
            clue.keys.update(10, false);
        }
        Thread.sleep(300);
        synchronized (clue.lock) {
            assertSame(duel, App.getInstance().screen);
            clue.keys.update(2, false);
            assertEquals(1, duel.board.selectedIndex);
            BaseSprite highlight = duel.board.itemLayer.childAt(0);
            assertEquals(duel.board.itemAt(1).x, highlight.x);
            assertEquals(100, duel.resolveIndex(-2));
            // Action 9 chooses the selected row, which ends the dialog at StartScene with 43 kept
            // as the last screen.
            clue.keys.update(9, false);
        }
        Host.waitUntil(() -> App.getInstance().screen instanceof StartScene);
        assertEquals(43, App.getInstance().getLastScreen());
    }
}
