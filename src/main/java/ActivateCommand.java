/**
 * On enable, selects the symbol-table code at index in the app's table and sends command -72 to
 * the screen; an index of 13 or more does nothing.
 */
public final class ActivateCommand extends IntArrayHolder {
    @Override
    public final void enable(int index) {
        App app = App.getInstance();
        if (index < SymbolTable.count()) {
            short symbolCode = app.getSymbolTable().codeAt(index);
            app.getSymbolTable().setSelected(symbolCode);
            app.getScreen().handleCommand(-72);
        }
    }

    @Override
    public final void disable() {}
}
