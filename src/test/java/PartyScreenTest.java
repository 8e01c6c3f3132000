import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The party screen (PartyScreen, screen 31) in the running game: its six slots, the selection that
 * left and right move with the highlight after it, and the list of the selected slot's notes.
 */
public class PartyScreenTest {
    /** Shows the party screen afresh, with lastSlot as the slot selected last. */
    private static PartyScreen show(int lastSlot) throws Exception {
        Host.showStart();
        synchronized (clue.lock) {
            App.getInstance().getSettings().lastSlot = (byte) lastSlot;
            App.getInstance().show(31);
        }
        Host.waitUntil(() -> App.getInstance().screen instanceof PartyScreen
                && ((PartyScreen) App.getInstance().screen).partyView.isFocused());
        synchronized (clue.lock) {
            return (PartyScreen) App.getInstance().screen;
        }
    }

    private static void press(int key, int times) throws Exception {
        for (int i = 0; i < times; ++i) {
            Host.press(key);
        }
        // A frame of the game loop runs after the keys: the idle animation moves on.
        final Animation idle = ((PartyScreen) App.getInstance().screen).idleAnimation;
        final int frame = idle.frame;
        Host.waitUntil(() -> idle.frame > frame);
    }

    private static String row(PartyScreen screen, int i) {
        return Host.text(screen.rowTexts[i]);
    }

    private static String intro(PartyScreen screen) {
        return Host.text(screen.statusBar.label);
    }

    private static BaseSprite thumb(PartyScreen screen) {
        return ((Panel) screen.noteList.childAt(2)).childAt(0);
    }

    private static short offset(PartyScreen screen) {
        return ((Panel) screen.noteList.childAt(0)).offsetY;
    }

    @Test
    public void leftAndRightMoveTheSelectionAndTheListShowsItsNotes() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            // Text 27 names entry 5 ("text 27"): it is filed under slot 5.
            Labels.updateItem(0, 27);
        }
        final PartyScreen screen = show(-1);
        synchronized (clue.lock) {
            assertEquals(7, screen.partyView.itemCount());
            assertEquals(6, screen.selectedSlot);
        }
        press(KeyCodes.getLeftKey(), 1);
        synchronized (clue.lock) {
            assertEquals(5, screen.selectedSlot);
            assertTrue(screen.slotHighlights[5].visible);
            assertEquals(1, screen.activeCount);
            assertEquals("text 27", row(screen, 0));
        }
        press(KeyCodes.getLeftKey(), 1);
        synchronized (clue.lock) {
            assertFalse(screen.slotHighlights[5].visible);
            assertTrue(screen.slotHighlights[4].visible);
            assertEquals(0, screen.activeCount);
            assertEquals("common text 35 text 26", row(screen, 0));
        }
    }

    @Test
    public void theSelectionStaysWithinTheSlotsIsStoredAndComesBack() throws Exception {
        PartyScreen screen = show(-1);
        synchronized (clue.lock) {
            // No slot selected last: the other notes (the last item, command 7) are, and the
            // unlocked slots' panels show in place of a highlight.
            assertEquals(6, screen.partyView.selectedIndex);
            assertEquals("pack 94 text 31", intro(screen));
            for (int i = 0; i < 6; ++i) {
                assertTrue(screen.slotPanels[i].visible);
                assertFalse(screen.slotHighlights[i].visible);
            }
        }
        // Up and down are the list's; right stops at the last slot.
        press(KeyCodes.getUpKey(), 1);
        press(KeyCodes.getRightKey(), 1);
        synchronized (clue.lock) {
            assertEquals(6, screen.partyView.selectedIndex);
        }
        press(KeyCodes.getLeftKey(), 1);
        synchronized (clue.lock) {
            assertEquals(5, App.getInstance().getSettings().lastSlot);
            assertEquals("pack 94 text 30 text 27", intro(screen));
            assertFalse(screen.slotPanels[0].visible);
        }
        screen = show(App.getInstance().getSettings().lastSlot);
        synchronized (clue.lock) {
            assertEquals(5, screen.partyView.selectedIndex);
            assertTrue(screen.slotHighlights[5].visible);
        }
        press(KeyCodes.getLeftKey(), 7);
        synchronized (clue.lock) {
            assertEquals(0, screen.partyView.selectedIndex);
        }
    }

    @Test
    public void notesComeNewestFirstAndScrollAndNoneGiveTheSlotsText() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            // Text 25 names entry 3; nine more notes are filed under entry 3 after it.
            Labels.updateItem(0, 25);
            for (int id = 40; id < 49; ++id) {
                App.getInstance().getHistory().getAt(3).add(id);
            }
        }
        final PartyScreen screen = show(3);
        synchronized (clue.lock) {
            assertEquals(10, screen.activeCount);
            assertEquals("text 48", row(screen, 0));
            assertEquals("text 25", row(screen, 9));
            // Every other row has the other background.
            assertFalse(screen.segmentBars[0].flipped);
            assertTrue(screen.segmentBars[1].flipped);
            assertEquals(0, offset(screen));
            assertEquals(0, thumb(screen).y);
        }
        // Down brings the next row to the top; the scroll bar follows.
        press(KeyCodes.getDownKey(), 1);
        synchronized (clue.lock) {
            assertEquals(screen.rowTexts[1].y, offset(screen));
            assertTrue(thumb(screen).y > 0);
        }
        // No further than the last row.
        press(KeyCodes.getDownKey(), 12);
        synchronized (clue.lock) {
            Panel window = (Panel) screen.noteList.childAt(0);
            assertEquals(screen.segmentBars[9].y + screen.segmentBars[9].height - window.height, offset(screen));
            // A drag down the list by 30 pixels moves the rows with it.
            int top = window.getScreenY() + 10;
            Host.drag(100, top, top + 30);
            assertEquals(screen.segmentBars[9].y + screen.segmentBars[9].height - window.height - 30, offset(screen));
        }
        // The other notes, when there are none: text 36.
        press(KeyCodes.getRightKey(), 3);
        synchronized (clue.lock) {
            assertEquals(0, screen.activeCount);
            assertEquals("common text 36 text 29", row(screen, 0));
        }
    }
}
