public final class ShowScreen extends ListScreen {
    public ShowScreen(int screenId, int resourceId) {
        super(screenId, resourceId, true);
    }

    public final void enter() {
        super.enter();
        if (isLocked()) {
            int index = LayoutUtils.indexOfItem(this.menu, -15);
            LayoutUtils.removeItem(this.menu, index);
        }

        // Selects the stored selectedIndex after any removal, so it indexes the final menu.
        MenuUtil.select(this.menu, 0, this.selectedIndex);
    }

    private static boolean isLocked() {
        return false;
    }
}
