/*
 * Sends device key codes to the canvas and waits until clue.keys.state shows 3 for left, 22 for
 * '5', and 0 after both keys are released. It then checks that painting gave the renderer a
 * Graphics.
 */
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {
    @Test
    public void deviceKeysReachTheEngineAsActionsAndFramesArePainted() throws Exception {
        GameCanvas canvas = Host.start();
        canvas.keyPressed(KeyCodes.getLeftKey());
        Host.waitUntil(() -> clue.keys.state == 3);
        canvas.keyReleased(KeyCodes.getLeftKey());
        canvas.keyPressed('5');
        Host.waitUntil(() -> clue.keys.state == 22);
        canvas.keyReleased('5');
        Host.waitUntil(() -> clue.keys.state == 0);
        assertNotNull(((Renderer)RenderSystem.getRenderer()).graphics);
    }
}
