/**
 * Enters like its base screen, then reselects selectedIndex with false as the second argument.
 * Item -15 is removed only when isLocked is true, and here isLocked returns false.
 */
public final class ShowScreen extends GameScreen5 {
    public ShowScreen(int screenId, int resourceId) {
        super(screenId, resourceId, true);
    }

    public final void enter() {
        super.enter();
        if (isLocked()) {
            int index = LayoutUtils.indexOfItem(this.ui, -15);
            LayoutUtils.removeItem(this.ui, index);
        }

        this.ui.select(this.selectedIndex, false);
    }

    private static boolean isLocked() {
        return false;
    }
}
