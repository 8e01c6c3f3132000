/**
 * Maps the key codes that KeyCodes does not name to actions: the digit keys 0 to 9 give 17 to 26,
 * any other code 0.
 */
public final class KeyMap {
    public static int toAction(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9') {
            return 17 + keyCode - '0';
        }
        return 0;
    }
}
