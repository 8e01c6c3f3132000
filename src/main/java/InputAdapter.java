/**
 * Passes accepts straight through to AdapterBase without changing the result.
 */
public final class InputAdapter extends AdapterBase {
    public final boolean accepts(int code) {
        return super.accepts(code);
    }
}
