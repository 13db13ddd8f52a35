package touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives, per row, the directions it may be dragged and swiped (ItemTouchHelper's UP, DOWN, LEFT,
 * RIGHT flags).
 */
public interface OnItemMovementListener {
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
