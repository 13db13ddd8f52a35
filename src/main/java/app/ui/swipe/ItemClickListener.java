package app.ui.swipe;

import android.view.View;

/**
 * Hears a click on a row of a swipe list: the caller's row view and its adapter position.
 */
public interface ItemClickListener {
    void onItemClick(View child, int position);
}
