package touch;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * The item touch helper of helper mode 1, driven by the manager's skyCallback.
 */
public final class SkyItemTouchHelper extends ItemTouchHelper {
    public SkyItemTouchHelper(Callback callback) {
        super(callback);
    }
}
