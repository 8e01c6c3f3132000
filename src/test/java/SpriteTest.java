/*
 * Tests TapGate by sending tap points straight to handleTap. The target is a 100-by-100 panel at
 * (10, 10) inside a layer, and a 20-by-20 corner panel at (80, 0) inside the target is added as an
 * exclusion. The screen records each command it receives. The expected sequence shows that a
 * command is sent only for the second of two taps in a row on the target, and that a tap on the
 * exclusion breaks the pair.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * TapGate, the double tap on a dialog (LevelScene) that sends its screen a command.
 */
public class SpriteTest {
    @Test
    public void aDoubleTapOnTheTargetOutsideItsExclusionsSendsTheCommand() throws Exception {
        Host.start();
        final List<Integer> commands = new ArrayList<Integer>();
        GameContext screen = new GameContext(0, 0) {
            public boolean handleCommand(int command) {
                commands.add(command);
                return true;
            }
        };
        synchronized (clue.lock) {
            Panel layer = new Panel();
            Panel target = new Panel();
            target.setBounds((short) 10, (short) 10, (short) 100, (short) 100);
            target.setParent(layer);
            Panel corner = new Panel();
            corner.setBounds((short) 80, (short) 0, (short) 20, (short) 20);
            corner.setParent(target);
            // The 100 given here is the command value that reaches the screen, as the last
            // assertion checks.
            TapGate gate = new TapGate(screen, 100);
            gate.target = target;
            gate.addExclusion(corner);
            short[] inside = {20, 20};
            short[] onCorner = {95, 15};

            assertFalse("one tap alone", gate.handleTap(inside));
            assertFalse(gate.handleTap(onCorner));
            assertFalse("the corner tap broke the pair", gate.handleTap(inside));
            assertTrue(gate.handleTap(inside));
            assertFalse("a third tap starts over", gate.handleTap(inside));
            assertEquals(1, commands.size());
            assertEquals(100, commands.get(0).intValue());
        }
    }
}
