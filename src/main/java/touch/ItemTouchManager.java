/*
 * Holds two item touch helpers, each built around its own DragCallback, and the listeners those
 * callbacks consult when a row is dragged, swiped or picked up. The callbacks are inner instances,
 * so each query reads the manager's current move, movement and state listeners, and a listener set
 * after construction takes effect at the next query.
 */
package touch;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.OffsetListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Drag to reorder for a swipe list: the item touch helpers, their callbacks, and the caller's move,
 * movement and state listeners. helperMode 0 uses itemTouchHelper with defaultCallback, 1
 * skyItemTouchHelper with skyCallback.
 */
public final class ItemTouchManager {
    public final Context context;
    public int helperMode;
    /**
     * These are declared before the helpers below because field initializers run in order, and the
     * helpers are built from these callbacks.
     */
    public final DragCallback defaultCallback = new DragCallback();
    public final DragCallback skyCallback = new DragCallback();
    public final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(defaultCallback);
    public final SkyItemTouchHelper skyItemTouchHelper = new SkyItemTouchHelper(skyCallback);
    public OnItemMoveListener onItemMoveListener;
    public OnItemMovementListener onItemMovementListener;
    public final List<OffsetListener> stateListeners = new ArrayList<>();

    public ItemTouchManager(Context context) {
        this.context = context;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        onItemMoveListener = listener;
    }

    public void setOnItemMovementListener(OnItemMovementListener listener) {
        onItemMovementListener = listener;
    }

    /**
     * Adds a listener to the action state; each is heard until it is removed.
     */
    public void setOnItemStateChangedListener(OffsetListener listener) {
        // A listener already present is not added twice, so it is told only once for each state
        // change.
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeItemStateChangedListener(OffsetListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * Rows drag along the list's axis and do not swipe, unless the movement listener says
     * otherwise.
     */
    public final class DragCallback extends ItemTouchHelper.Callback {
        public boolean longPressDragEnabled;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The listener's flags replace the default entirely, swipe included; without a
            // listener the swipe flags are 0, so rows never swipe.
            if (onItemMovementListener != null) {
                return makeMovementFlags(onItemMovementListener.onDragFlags(recyclerView, viewHolder),
                        onItemMovementListener.onSwipeFlags(recyclerView, viewHolder));
            }
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // Only a LinearLayoutManager set to horizontal drags left and right; any other layout
            // manager, or none, drags up and down.
            boolean horizontal = manager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
            return makeMovementFlags(horizontal ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                    : ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return longPressDragEnabled;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // With no move listener this returns false, which tells the helper the rows did not
            // swap.
            return onItemMoveListener != null && onItemMoveListener.onItemMove(source, target);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            if (onItemMoveListener != null) {
                onItemMoveListener.onItemDismiss(viewHolder);
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // This iterates over a copy, so a listener may remove itself during the call without a
            // ConcurrentModificationException; the offset it receives is the action state, for
            // example ItemTouchHelper.ACTION_STATE_DRAG (2) or ACTION_STATE_IDLE (0).
            for (OffsetListener listener : new ArrayList<>(stateListeners)) {
                listener.setOffset(actionState);
            }
        }
    }
}
