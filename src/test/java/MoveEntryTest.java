import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The move entry (GameScreen4, screen 34) in the running game: its panel picks a priority, X and Y,
 * confirming stores the move, its countdown steps down, its tab menu leads away, and pause and
 * resume reach the game as its events 26 and 25.
 */
public class MoveEntryTest {
    /** Shows the move entry with the move stored last: Y, priority, X. */
    private static GameScreen4 show(int y, int priority, int x) throws Exception {
        Host.start();
        synchronized (clue.lock) {
            App.getInstance().getSettings().storeMove(y, priority, x);
            App.getInstance().show(34);
        }
        Host.waitUntil(() -> App.getInstance().screen instanceof GameScreen4
                && App.getInstance().screen.leftSoftKeyCommand == 'U');
        synchronized (clue.lock) {
            return (GameScreen4)App.getInstance().screen;
        }
    }

    @Test
    public void keysPickTheMoveConfirmStoresItAndPauseAndResumeReachTheGame() throws Exception {
        final GameScreen4 screen = show(-1, -1, -1);
        synchronized (clue.lock) {
            assertEquals("text 46", Host.text(screen.input.header));
        }
        Host.press(KeyCodes.getLeftSoftKey());
        Host.waitUntil(() -> screen.leftSoftKeyCommand == 'V');
        // Before the panel is active, left (3) picks slot 2 of the priority row.
        Host.press(KeyCodes.getLeftKey(), KeyCodes.getLeftSoftKey());
        Host.waitUntil(() -> screen.panel.ready);
        // Active, the cursor sits on X (marked missing): right, fire picks X 1; down, right twice,
        // fire picks Y 2; then the confirmation.
        Host.press(KeyCodes.getRightKey(), KeyCodes.getFireKey(), KeyCodes.getDownKey(),
                KeyCodes.getRightKey(), KeyCodes.getRightKey(), KeyCodes.getFireKey(), KeyCodes.getLeftSoftKey());
        Host.waitUntil(() -> screen.rightSoftKeyCommand == 'X');
        synchronized (clue.lock) {
            assertArrayEquals(new int[] {2, 2, 1}, App.getInstance().getSettings().getChoices());
            assertEquals("text 47 2 2 1", Host.text(screen.input.header));
        }

        // The game takes its events off the queue every frame, so they are read before the next.
        synchronized (clue.lock) {
            App.getInstance().pause();
            assertEquals(26, Host.lastEvent(0));
            App.getInstance().resume();
            assertEquals(25, Host.lastEvent(0));
        }
        Host.showStart();
    }

    @Test
    public void theStoredMoveIsConfirmedWithNoPartMarkedMissing() throws Exception {
        final GameScreen4 screen = show(0, 1, 3);
        // The left soft key takes the message away, then confirms twice: the panel becomes active,
        // then the move is stored.
        Host.press(KeyCodes.getLeftSoftKey(), KeyCodes.getLeftSoftKey(), KeyCodes.getLeftSoftKey());
        Host.waitUntil(() -> screen.rightSoftKeyCommand == 'X');
        synchronized (clue.lock) {
            assertEquals("text 47 1 0 3", Host.text(screen.input.header));
            assertEquals(-1, screen.panel.missing);
        }
        Host.showStart();
    }

    @Test
    public void confirmingMarksTheMissingPartAndCancelClearsTheChoice() throws Exception {
        GameScreen4 screen = show(-1, -1, -1);
        synchronized (clue.lock) {
            screen.handleCommand('U');
            screen.handleCommand('V');
            assertTrue(screen.panel.ready);
            assertEquals(1, screen.panel.missing);

            screen.handleCommand('Q');
            assertEquals("text 48", Host.text(screen.input.header));
            screen.handleCommand('U');
            screen.canPlace(7);
            assertEquals(0, screen.panel.getSelectionX());
            assertEquals(-1, screen.panel.missing);
            screen.handleCommand('Q');
            assertEquals("text 48", Host.text(screen.input.header));
            assertEquals(2, screen.panel.missing);
            assertEquals(2, screen.panel.page);
            assertEquals(-1, App.getInstance().getSettings().getChoices()[2]);

            screen.handleCommand('U');
            screen.handleCommand('W');
            assertFalse(screen.panel.ready);
            assertEquals(-1, screen.panel.getSelectionX());
            assertFalse(screen.input.active);
        }
        Host.showStart();
    }

    @Test
    public void theCountdownStepsDownFromItsLastCountToTheNewOne() throws Exception {
        GameScreen4 screen = show(-1, -1, -1);
        final CountdownScreen board;
        synchronized (clue.lock) {
            board = screen.countdown;
            App.getInstance().getSettings().count = 5;
            board.advance();
            assertEquals("5:00", Host.text(board.valueLabel));
            assertFalse(board.overlay.visible);

            App.getInstance().getSettings().count = 3;
            board.advance();
            assertEquals(1, board.state);
            assertTrue(board.overlay.visible);
        }
        // Counting from 4: the seconds' share runs down below 59.
        Host.waitUntil(() -> board.state == 2 && Host.text(board.cntLabel).startsWith("4:")
                && !Host.text(board.cntLabel).equals("4:59"));
        Host.waitUntil(() -> !board.overlay.visible);
        synchronized (clue.lock) {
            assertEquals("3:00", Host.text(board.valueLabel));
            assertFalse(board.isRegistered());
            assertTrue(board.icon.visible);
            App.getInstance().getSettings().count = 0;
        }
        Host.showStart();
    }

    @Test
    public void aTabKeyLeavesThroughTheMenuWhichClosesBeforeTheNextScreen() throws Exception {
        final GameScreen4 screen = show(-1, -1, -1);
        Host.press(KeyCodes.getLeftSoftKey());
        Host.waitUntil(() -> screen.leftSoftKeyCommand == 'V');
        // Tab 2's key (3) shows nothing, its screen 37 being none; tab 0's key (1) then shows its
        // screen, the board (30), once the menu has closed.
        Host.press('3', '1');
        Host.waitUntil(() -> App.getInstance().screen instanceof GameScreen2);
        synchronized (clue.lock) {
            assertEquals(34, App.getInstance().getLastScreen());
            assertEquals(0, screen.phase);
        }
        Host.showStart();
    }
}
