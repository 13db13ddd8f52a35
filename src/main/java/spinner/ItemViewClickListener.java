package spinner;

import android.view.View;

/**
 * Hears the choice of a row of a spinner's list: the row's view and its position.
 */
public interface ItemViewClickListener {
    void onItemClick(View view, int position);
}
