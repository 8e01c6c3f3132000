/*
 * Tests the hub screen (35) in the running game by driving it under clue.lock. from() first shows
 * a plain GameContext with a chosen id, so the hub records that id as the screen it came from.
 * enterHub() then shows the hub and runs one frame, and arrive() waits until the active scene
 * accepts input. Assertions read the hub's phase, the lit tabs through lit(), its soft-key
 * commands and its minimap state. Each test ends with leave(), because the game starts once per
 * run and settings, tutorial and save selection would otherwise carry over.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The hub screen (BattleScene2, screen 35) in the running game: the intro on the tab of the screen
 * it comes from, the tabs its commands select, its scenes and their commands, its minimap of the
 * selected area; and the tutorial, which steps through its table on the game's events.
 */
public class HubTest {
    /** Shows a screen of id from, on the start screen's pack. */
    private static void from(int id) throws Exception {
        Host.start();
        // Host.show returns only once this screen is the current one, so the hub sees it as the
        // last screen.
        Host.show(new GameContext(id, 3113055));
    }

    /** Under the lock: shows the hub and runs the frame it takes the place in. */
    private static BattleScene2 enterHub() {
        App.getInstance().show(35);
        // The hub replaces the current screen only on a frame, so without this 40 ms tick the cast
        // below would meet the GameContext.
        App.getInstance().tick(40);
        return (BattleScene2)App.getInstance().screen;
    }

    /** Shows the hub and waits until its scene is shown. */
    private static BattleScene2 arrive(int id) throws Exception {
        from(id);
        final BattleScene2 hub;
        synchronized (clue.lock) {
            hub = enterHub();
        }
        // The wait runs outside the synchronized block, leaving the lock free between polls so the
        // game can advance.
        Host.waitUntil(() -> hub.activeScene.acceptsInput());
        return hub;
    }

    private static void leave() throws Exception {
        synchronized (clue.lock) {
            // These three lines reset the state the tests change: scene type, tutorial and
            // selected save entry.
            App.getInstance().getSettings().sceneType = 1;
            App.getInstance().getSettings().tutorial = null;
            App.getInstance().getSaveState().selected = -1;
        }
        Host.showStart();
    }

    private static boolean lit(Menu menu, int tab) {
        // A tab counts as lit when its panel's first child is visible.
        return ((Panel)menu.root.childAt(tab)).childAt(0).visible;
    }

    @Test
    public void theHubPlaysItsIntroShowsItsSceneAndMinimapAndTakesItsCommands() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            // The selection is set before the hub is built, so the minimap is made for area 2.
            App.getInstance().getSaveState().selected = 2;
        }
        from(30);
        final BattleScene2 hub;
        synchronized (clue.lock) {
            hub = enterHub();
            assertEquals(30, App.getInstance().getLastScreen());
            // Coming from screen 30 puts the hub in phase 2 with tab 0 lit.
            assertEquals(2, hub.phase);
            assertTrue(hub.menu.isOpen());
            assertTrue(lit(hub.menu, 0) && !lit(hub.menu, 1) && !lit(hub.menu, 2));
            assertSame(hub.layer, hub.minimap.root.parent);
        }
        Host.waitUntil(() -> hub.activeScene.acceptsInput());
        synchronized (clue.lock) {
            assertTrue(hub.activeScene instanceof PlayScreen2);
            assertEquals(26, hub.leftSoftKeyCommand);
            assertEquals(11, hub.rightSoftKeyCommand);

            // Command 92 opens the input with header text 43, and 94 closes it.
            hub.handleCommand(92);
            assertTrue(hub.input.active);
            assertEquals("text 43", Host.text(hub.input.header));
            hub.handleCommand(94);
            assertFalse(hub.input.active);

            hub.handleCommand(11);
            assertTrue(hub.activeScene instanceof BattleScene);
            // Command 19 moves to phase 1 and lights tab 19 - 18 = 1.
            hub.handleCommand(19);
            assertEquals(1, hub.phase);
            assertTrue(lit(hub.menu, 1));
        }
        leave();
    }

    @Test
    public void theIntroShowsTheTabOfTheScreenLeftAndCommandsSelectTabs() throws Exception {
        from(37);
        synchronized (clue.lock) {
            BattleScene2 hub = enterHub();
            assertEquals(2, hub.phase);
            // Coming from screen 37 lights tab 2; from 31, tab 1.
            assertTrue(lit(hub.menu, 2) && !lit(hub.menu, 0));
        }
        from(31);
        synchronized (clue.lock) {
            assertTrue(lit(enterHub().menu, 1));
        }
        from(29);
        synchronized (clue.lock) {
            BattleScene2 hub = enterHub();
            assertEquals("no intro from another screen", 0, hub.phase);
            assertFalse(lit(hub.menu, 0) || lit(hub.menu, 1) || lit(hub.menu, 2));
            // Commands 18 and 19 light tabs 0 and 1. The scene stops taking input while a tab is
            // selected.
            for (int command = 18; command <= 19; ++command) {
                hub.handleCommand(command);
                assertEquals(1, hub.phase);
                assertTrue(lit(hub.menu, command - 18));
                assertFalse(hub.activeScene.acceptsInput());
            }
        }
        leave();
    }

    @Test
    public void tabTwosKeyShowsNothingAndTheHubGoesOn() throws Exception {
        final BattleScene2 hub = arrive(29);
        Host.press('3');
        // A fixed sleep is used because the assertions check that nothing changed, so there is no
        // state to wait for.
        Thread.sleep(200);
        synchronized (clue.lock) {
            assertEquals(0, hub.phase);
            assertEquals(4, hub.minimap.screenState);
            assertFalse(lit(hub.menu, 2));
            assertTrue(hub.activeScene.acceptsInput());
            assertTrue(((PlayScreen2)hub.activeScene).overlay.root.visible);
        }
        Host.press('1');
        // Key 1 leads through tab 0 to the board screen.
        Host.waitUntil(() -> App.getInstance().screen instanceof GameScreen2);
        leave();
    }

    @Test
    public void theScenesTakeTheirCommandsKeysAndMenuBar() throws Exception {
        final BattleScene2 hub = arrive(29);
        synchronized (clue.lock) {
            // Command 91 shows the round's status, 92 asks; their right soft key closes.
            hub.handleCommand(91);
            assertEquals("text 58", Host.text(hub.input.header));
            assertEquals(94, hub.rightSoftKeyCommand);
            hub.handleCommand(94);
            assertEquals(26, hub.leftSoftKeyCommand);
            // The menu bar: item 2 lit, the left soft key (26) runs its command, 92.
            hub.menuBar.show(2);
            // The left soft key resolves to the lit menu-bar item's command.
            hub.handleCommand(hub.leftSoftKeyCommand);
            assertEquals("text 43", Host.text(hub.input.header));
            hub.handleCommand(94);

            hub.handleCommand(11);
            BattleScene battle = (BattleScene)hub.activeScene;
            // With no phase running, left scrolls the minimap while pressed.
            assertTrue(hub.canSelect(3));
            assertEquals(-1, hub.minimap.scrollDirection);
            // Selecting direction 3 starts the scroll and moving it stops the scroll, like a key
            // held and then released.
            hub.canMove(3);
            assertEquals(0, hub.minimap.scrollDirection);
            // Command 14 begins a phase (minimap state 2), then finishes it (state 1).
            hub.handleCommand(14);
            assertEquals(2, hub.minimap.screenState);
            assertTrue(battle.phaseManager.canAdvance());
            hub.canSelect(3);
            assertEquals("a running phase keeps the minimap still", 0, hub.minimap.scrollDirection);
            hub.handleCommand(14);
            assertEquals(1, hub.minimap.screenState);
            // Command 8 shows scene type 11 in its place.
            hub.handleCommand(8);
            assertTrue(hub.activeScene instanceof Store);
        }
        leave();
    }

    @Test
    public void theTutorialStepsThroughItsTableOnTheGamesEvents() throws Exception {
        Host.start();
        final Settings settings = App.getInstance().getSettings();
        final Tutorial tutorial = new Tutorial();
        synchronized (clue.lock) {
            settings.tutorial = tutorial;
            // The game drains this queue on its frames, so the wait below can only end once it has
            // run.
            settings.notifyEvent(8, 0, 0);
            settings.notifyEvent(24, 0, 0);
            settings.notifyEvent(8, 0, 0);
        }
        Host.waitUntil(() -> settings.events.size == 0);
        synchronized (clue.lock) {
            // Event 24 starts it and drops the events after it; 8 came too early.
            assertTrue(tutorial.isDone());
            assertEquals("text 169", StringUtil.toJavaString(tutorial.getBuffer()));
            // reset() moves the tutorial to its next state, so the first reset reaches state 1 and
            // hint 169.
            tutorial.reset();
            assertEquals(1, tutorial.currentState);
            assertEquals(169, tutorial.getHintId());
            tutorial.emit(8, 0, 0);
            tutorial.reset();
            // After event 8 and a reset, the hint advances from 169 to 170.
            assertEquals(170, tutorial.getHintId());
            // Step 2 waits for event 32 with counter 2 at 3.
            tutorial.emit(32, 0, 0);
            assertFalse(tutorial.isDone());
            // Counter 2 reaches 3, so the second event 32 completes step 2.
            settings.setCounter(2, 3, 0);
            tutorial.emit(32, 0, 0);
            assertEquals(2, tutorial.phase);
            tutorial.reset();
            tutorial.emit(27, 0, 0);
            tutorial.reset();
            // Step 4: event 34 with 6 and 0; with flag value 6 it sets counter 1's flag to 9.
            settings.setCounter(1, 1, 6);
            tutorial.emit(34, 6, 1);
            assertFalse(tutorial.isDone());
            tutorial.emit(34, 6, 0);
            assertEquals(9, settings.getFlagValue(1, 0));
            tutorial.reset();
            settings.setCounter(1, 1, 6);
            tutorial.emit(32, 0, 0);
            assertEquals("step 5 puts counter 1 at 6", 6, settings.getCounter(1, 0));
            tutorial.reset();
            settings.setCounter(1, 1, 0);
            tutorial.emit(32, 0, 0);
            tutorial.reset();
            tutorial.emit(11, 0, 0);
            tutorial.reset();
            // Steps 5 to 7 pass on events 32 and 11, ending on hint 176.
            assertEquals(176, tutorial.getHintId());
        }
        // Step 8 waits for event 3, which the hub's first scene posts.
        arrive(29);
        // The hub's first scene posts event 3, which completes the tutorial.
        Host.waitUntil(() -> tutorial.isDone());
        synchronized (clue.lock) {
            assertEquals(8, tutorial.phase);
        }
        leave();
    }

    @Test
    public void theMoveEntryShowsTheTutorialsHintAndTakesOnlyTheMoveItAsks() throws Exception {
        Host.start();
        final Settings settings = App.getInstance().getSettings();
        synchronized (clue.lock) {
            Tutorial tutorial = new Tutorial();
            // Event 24 and a reset put the tutorial on step 1 before Settings holds it, so no
            // queued event moves it.
            tutorial.emit(24, 0, 0);
            tutorial.reset();
            settings.tutorial = tutorial;
            // An asked X of 9 differs from any entry made below.
            settings.askedMove[0] = 9;
            App.getInstance().show(34);
        }
        Host.waitUntil(() -> App.getInstance().screen instanceof GameScreen4
                && ((GameScreen4)App.getInstance().screen).input.active);
        synchronized (clue.lock) {
            GameScreen4 entry = (GameScreen4)App.getInstance().screen;
            assertEquals("text 169", Host.text(entry.input.header));
            // This clears the stored move, so a choice of -1 shows the move was refused.
            settings.storeMove(-1, -1, -1);
            entry.handleCommand('U');
            entry.handleCommand('V');
            entry.handleCommand('Q');
            assertEquals("another move shows the hint again", "text 169", Host.text(entry.input.header));
            assertEquals(-1, settings.getChoices()[0]);
            entry.handleCommand('U');
            entry.handleCommand('V');
            // The asked move becomes the panel's current selection, so the next confirmation
            // matches it.
            settings.askedMove[0] = entry.panel.getSelectionX();
            settings.askedMove[1] = entry.panel.getSelectionY();
            settings.askedMove[2] = entry.panel.priority;
            entry.handleCommand('Q');
            assertEquals(settings.askedMove[2], settings.getChoices()[1]);
            // The asked move returns to -1, so later tests accept any move.
            settings.askedMove[0] = -1;
            settings.askedMove[1] = -1;
            settings.askedMove[2] = -1;
        }
        leave();
    }
}
