/**
 * The status line a hub screen (BaseScreen2) shows on its layer: its root, element 7 of the common
 * pack, holds the text label.
 */
public class Overlay extends BaseScreen {
    public Panel2 label;

    public Overlay(GameContext context) {
        super(context);
    }

    public void load() {
        this.root = Panel.cast(commonData.get(7));
        this.label = Panel2.cast(this.root.childAt(0));
    }

    public final void setText(TextBuffer text) {
        LayoutUtils.setText(this.label, text);
    }

    /** Empties the status line. */
    public final void clear() {
        this.setText(new TextBuffer());
    }

    public final void setVisible(boolean visible) {
        this.root.setVisible(visible);
    }
}
