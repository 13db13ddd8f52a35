package app.ui.swipe;

import android.view.View;

/**
 * Hears a click on a row's swipe menu: the menu's index (0 or 1), its view and the row's adapter
 * position.
 */
public interface ItemMenuClickListener {
    void onItemMenuClick(int menuIndex, View menuView, int position);
}
