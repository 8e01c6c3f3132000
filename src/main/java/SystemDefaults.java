/**
 * The values the build starts with for settings that a stored 2 leaves to the system.
 */
public final class SystemDefaults {
    /** The symbol table's mode when its own mode is 2. */
    public static short getMode() {
        return 0;
    }
}
