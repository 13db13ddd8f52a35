package menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions an edit bar shows, in order.
 */
public final class EditMenu {
    public final List<EditMenuItem> items = new ArrayList<>();

    public EditMenu add(EditMenuItem item) {
        items.add(item);
        return this;
    }
}
