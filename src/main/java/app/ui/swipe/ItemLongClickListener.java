package app.ui.swipe;

import android.view.View;

/**
 * Hears a long click on a row of a swipe list: the caller's row view, the list's item view and the
 * adapter position. Returns whether the long click was consumed.
 */
public interface ItemLongClickListener {
    boolean onItemLongClick(View view, View child, int position);
}
