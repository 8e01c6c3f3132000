/*
 * Drives cheat entry with key presses on the canvas through Host, then observes the outcome in one
 * of two ways. The first test swaps in a stub screen that records the command it receives and
 * restores the real screen afterwards. The second test reads the private cheatCode object by
 * reflection and polls its armed flag and sequence index.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Cheat entry as the running game does it: device keys on the canvas, the shipped pack 190
 * (arming keys * # * #, then the symbol cheat 5 2 and a two-digit index).
 */
public class CheatTest {
    /**
     * Each character's code is sent as a key code, pressed then released in turn.
     */
    private static void type(String keys) throws Exception {
        Host.press(keys.chars().toArray());
    }

    @Test
    public void armingKeysThenACheatsKeysSelectTheSymbolAndCommandTheScreen() throws Exception {
        Host.start();
        // A one-element array, so the anonymous screen can store the command that the lambda later
        // reads.
        final int[] command = {0};
        final GameContext shown;
        // The swap happens under clue.lock, the same lock Host.waitUntil holds while it checks
        // conditions.
        synchronized (clue.lock) {
            shown = App.getInstance().screen;
            App.getInstance().screen = new GameContext(0, 0) {
                public boolean handleCommand(int c) {
                    command[0] = c;
                    return true;
                }
            };
        }
        type("*#*#5204");
        Host.waitUntil(() -> command[0] == -72);
        synchronized (clue.lock) {
            assertEquals(4109, App.getInstance().getSymbolTable().selected);
            // The game starts once per run, so later tests would otherwise meet this stub.
            App.getInstance().screen = shown;
        }
    }

    @Test
    public void aWrongKeyOrThreeSecondsWithoutKeysDisarm() throws Exception {
        Host.start();
        Field field = App.class.getDeclaredField("cheatCode");
        field.setAccessible(true);
        final CheatCode cheatCode = (CheatCode)field.get(App.getInstance());

        type("*#*#5");
        // After arming, the digit 5 moves the sequence index from 0 to 1.
        Host.waitUntil(() -> cheatCode.armed && cheatCode.sequenceIndex == 1);
        type("6");
        Host.waitUntil(() -> !cheatCode.armed);

        type("*#*#");
        Host.waitUntil(() -> cheatCode.armed);
        long armedAt = System.currentTimeMillis();
        Host.waitUntil(() -> !cheatCode.armed);
        // The start time is taken only once arming is seen, which can be up to one 50 ms poll
        // late. The bound therefore sits below three seconds, and waitUntil's five-second cap
        // bounds the wait.
        assertTrue(System.currentTimeMillis() - armedAt > 2500);
    }
}
