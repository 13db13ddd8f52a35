package menu;

/**
 * One action of an edit bar's menu.
 */
public final class EditMenuItem {
    public final int id;
    public final CharSequence title;

    public EditMenuItem(int id, CharSequence title) {
        this.id = id;
        this.title = title;
    }
}
