package touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hears a dragged row passing another, which the caller answers by moving its data (true when it
 * did), and a row swiped away.
 */
public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    void onItemDismiss(RecyclerView.ViewHolder viewHolder);
}
