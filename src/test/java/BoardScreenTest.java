import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The board screen (GameScreen2, screen 30) in the running game: the arrow keys and taps move
 * between its regions, a tap on the selected region pauses it to edit the region's slot, and
 * confirming stores the slot's choices in the notebook (Progress). Then the rules these rest on:
 * the moves between regions, the doors between them and the store.
 */
public class BoardScreenTest {
    private static GameScreen2 show() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            App.getInstance().getProgress().selectedRegion = 0;
            App.getInstance().show(30);
        }
        Host.waitUntil(() -> App.getInstance().screen instanceof GameScreen2
                && App.getInstance().screen.leftSoftKeyCommand == 80);
        synchronized (clue.lock) {
            return (GameScreen2) App.getInstance().screen;
        }
    }

    /** A tap on cell (x, y) of the board: press and release at the cell's middle on the screen. */
    private static void tap(BoardScreen board, int x, int y) {
        int py = board.viewport.getScreenY() + board.boardSprite.y + board.offsetY + y * 28 + 14;
        Host.drag(board.viewport.getScreenX() + board.boardSprite.x + board.offsetX + x * 28 + 14, py, py);
    }

    /**
     * A board on a grid of its own, on a layer of its own: a row's characters are its cells, '.'
     * none, a digit the region, a letter the region counted from 'a' in a passable cell.
     */
    private static BoardScreen board(String... rows) {
        int[] cells = new int[2 * rows.length * rows[0].length()];
        for (int y = 0; y < rows.length; ++y) {
            for (int x = 0; x < rows[0].length(); ++x) {
                char c = rows[y].charAt(x);
                int i = 2 * (y * rows[0].length() + x);
                cells[i] = c == '.' ? 0 : 1 + (c >= 'a' ? c - 'a' : c - '0');
                cells[i + 1] = c >= 'a' ? 1 : 0;
            }
        }
        BoardScreen board = new BoardScreen(App.getInstance().screen, new PathGrid(cells, 2, rows[0].length(), rows.length));
        board.create();
        board.load();
        board.attach(new Panel());
        return board;
    }

    @Test
    public void keysAndTapsMoveBetweenRegionsAndAPausedSlotsChoiceIsStored() throws Exception {
        final GameScreen2 screen = show();
        final BoardScreen board = screen.board;
        synchronized (clue.lock) {
            assertEquals(0, board.currentRegion);
        }
        // Right from room 0 is room 1, down from it room 6 (across the hall), left room 5, up 3.
        Host.press(KeyCodes.getRightKey());
        Host.waitUntil(() -> board.currentRegion == 1);
        Host.press(KeyCodes.getDownKey(), KeyCodes.getLeftKey(), KeyCodes.getUpKey());
        Host.waitUntil(() -> board.currentRegion == 3);
        tap(board, 5, 1);
        Host.waitUntil(() -> board.currentRegion == 2);
        synchronized (clue.lock) {
            assertEquals("text 17 2", Host.text(screen.statusBar.label));
        }

        // A tap on the selected region pauses the board on its slot; up steps the slot's icon
        // spinner back from none to icon 5, which the slot then shows.
        tap(board, 6, 2);
        Host.waitUntil(() -> board.paused && screen.leftSoftKeyCommand == 81 && board.isSlotLocked());
        Host.press(KeyCodes.getUpKey());
        Host.waitUntil(() -> board.slots[2].getSelectionA() == 5);
        synchronized (clue.lock) {
            assertEquals(2, board.currentRegion);
            assertFalse(board.markers[0].visible);
            assertSame(board.iconTable.icons[5], board.slots[2].cellB.image);
            assertTrue(board.slots[2].cellB.visible);
            assertEquals(-1, App.getInstance().getProgress().getSlotIcon(2, 0));
        }
        // The left soft key confirms (81): the choice goes into the notebook, the game hears 32.
        synchronized (clue.lock) {
            clue.keys.update(9, false);
            clue.keys.update(9, true);
            assertFalse(board.paused);
            assertEquals(5, App.getInstance().getProgress().getSlotIcon(2, 0));
            assertEquals(32, Host.lastEvent(0));
            assertEquals(2, Host.lastEvent(1));
            assertEquals(80, screen.leftSoftKeyCommand);
        }
        // 80 pauses, the right soft key (82) resumes without storing.
        Host.press(KeyCodes.getLeftSoftKey());
        Host.waitUntil(() -> board.paused && board.isSlotLocked());
        Host.press(KeyCodes.getUpKey(), KeyCodes.getRightSoftKey());
        Host.waitUntil(() -> !board.paused);
        synchronized (clue.lock) {
            assertEquals(5, App.getInstance().getProgress().getSlotIcon(2, 0));
        }
        Host.showStart();
    }

    @Test
    public void movesGoToTheNearestRoomThatWayPassingSpecialRegions() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            // Room 0 is one cell wide in the upper lane, where room 1 lies right beside it; room 2
            // lies two cells off in the lower lane. Region 8, a special one, is no room to go to.
            BoardScreen board = board(
                    ".......",
                    "..01...",
                    ".00.2..",
                    "....8..",
                    "....5..",
                    ".......");
            board.selectTile(0);
            assertTrue(board.markers[3].visible);
            assertFalse(board.markers[2].visible);
            assertFalse(board.selectIfPossible(2));
            assertTrue(board.selectIfPossible(3));
            assertEquals(1, board.currentRegion);
            board.selectTile(2);
            assertTrue(board.selectIfPossible(1));
            assertEquals(5, board.currentRegion);
            board.release();

            // A room in the last column is reached too.
            BoardScreen edge = board("0...1", ".....", ".....");
            edge.selectTile(0);
            assertTrue(edge.selectIfPossible(3));
            assertEquals(1, edge.currentRegion);
            edge.release();
        }
    }

    @Test
    public void doorsLinkPassableCellsOfTwoRegionsInPlaceOfAWallAndAreMarkedEvenly() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            BoardScreen walled = board(
                    ".....",
                    ".0...",
                    ".1...",
                    ".....");
            BoardScreen door = board(
                    ".....",
                    ".a...",
                    ".b...",
                    ".....");
            assertEquals(-1, walled.grid.linkCosts[0][1]);
            assertEquals(1, door.grid.linkCosts[1][0]);
            assertEquals(5, walled.wallCount);
            assertEquals(4, door.wallCount);
            // Two end caps and a line on the door's edge, the caps as far in from either end.
            assertEquals(3, door.effectCount);
            int left = door.offsetX + 28;
            int right = left + 28;
            QuadNode first = door.effectSprites[0];
            QuadNode second = door.effectSprites[1];
            assertEquals(first.x - left, right - (second.x + second.width));
            walled.release();
            door.release();

            // Special regions (8 to 11) meet without doors.
            PathGrid grid = board(
                    "......",
                    ".ab89.",
                    ".2c...",
                    "......").grid;
            assertEquals(1, grid.linkCosts[8][9]);
            // Regions that meet only in the last column are linked too.
            assertEquals(1, board(".a", ".b").grid.linkCosts[0][1]);
            assertEquals(1, board("..a8", "..b9").grid.linkCosts[8][9]);
        }
    }

    @Test
    public void confirmingStoresTheSlotOfEveryRoomWhichTheBoardShowsAgainNextTime() throws Exception {
        GameScreen2 screen = show();
        synchronized (clue.lock) {
            Progress progress = App.getInstance().getProgress();
            for (int region = 0; region < 12; ++region) {
                progress.storeSlot(region, -1, -1);
            }
            progress.storeSlot(8, 1, 1);
            // Room 0's label 3 and room 4's icon 2, in rooms other than the selected one.
            screen.board.slots[0].setSelection(-1, 3);
            screen.board.slots[4].setSelection(2, -1);
            screen.handleCommand(81);
            assertEquals(-1, progress.getSlotIcon(0, 0));
            assertEquals(3, progress.getSlotLabel(0, 0));
            assertEquals(2, progress.getSlotIcon(4, 0));
            assertEquals(-1, progress.getSlotLabel(4, 0));
            // Region 8 is no room of the board: its pair is not the board's to store.
            assertEquals(1, progress.getSlotIcon(8, 0));
        }
        Host.showStart();
        BoardScreen board = show().board;
        synchronized (clue.lock) {
            assertEquals(3, board.slots[0].getSelectionB());
            assertSame(board.itemTable.items[3], board.slots[0].rowA.image);
            assertTrue(board.slots[0].rowA.visible);
            assertEquals(2, board.slots[4].getSelectionA());
        }
        Host.showStart();
    }
}
