package menu;

/**
 * A menu action as it stands on the bar: the action and its place there.
 */
public final class EditBarMenuItem {
    public final EditMenuItem item;
    public final int position;

    public EditBarMenuItem(EditMenuItem item, int position) {
        this.item = item;
        this.position = position;
    }
}
