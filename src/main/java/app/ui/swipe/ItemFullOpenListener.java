package app.ui.swipe;

import android.view.View;

/**
 * Hears a row swiped fully open, which asks for its removal: the row's menu layout and its adapter
 * position.
 */
public interface ItemFullOpenListener {
    void onItemFullOpen(View menuLayout, int position);
}
