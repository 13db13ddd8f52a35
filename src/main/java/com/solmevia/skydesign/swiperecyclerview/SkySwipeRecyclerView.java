/*
 * A RecyclerView that wraps any adapter it is given in a SwipeAdapterWrapper so that rows can show
 * swipe menus. Click, long-click, menu-click and full-open listeners pass through wrappers that
 * ignore calls when no delegate is set. Each listener setter stores its wrapper in a field and
 * also pushes it to the current adapter wrapper, so listeners can be set before or after
 * setAdapter. setAdapter copies the stored listeners and the menu creator into each new wrapper,
 * and registers originObserver so that changes to the caller's adapter reach that wrapper. Drag,
 * move and item-state features go through an ItemTouchManager that initTouchHelper creates on
 * first use, while onInterceptTouchEvent turns swiping on or off for the row under the finger.
 */
package com.solmevia.skydesign.swiperecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.swipe.ItemClickListener;
import app.ui.swipe.ItemFullOpenListener;
import app.ui.swipe.ItemLongClickListener;
import app.ui.swipe.ItemMenuClickListener;
import app.ui.swipe.MenuCreator;
import app.ui.swipe.ScrollOffsetListener;
import app.ui.swipe.SwipeAdapterWrapper;

import app.ui.listener.OffsetListener;
import touch.ItemTouchManager;
import touch.OnItemMoveListener;
import touch.OnItemMovementListener;
import touch.SkyItemTouchHelper;

import java.util.ArrayList;
import java.util.List;

public class SkySwipeRecyclerView extends RecyclerView {
    /**
     * Read on each intercepted touch and false by default, so rows cannot swipe open until
     * setSwipeItemMenuEnabled(true) is called.
     */
    public boolean swipeItemMenuEnabled;
    /**
     * These four fields hold the last listeners set, already wrapped; they start null and are
     * copied into every new SwipeAdapterWrapper in setAdapter.
     */
    public FullOpenListenerWrapper itemFullOpenListener;
    public ItemClickListenerWrapper itemClickListener;
    public LongClickListenerWrapper itemLongClickListener;
    public MenuClickListenerWrapper menuClickListener;
    /**
     * Also gates onInterceptTouchEvent: while it is null, touches get RecyclerView's default
     * handling with no row lookup.
     */
    public MenuCreator swipeMenuCreator;

    /**
     * The adapter actually handed to RecyclerView, or null when no adapter is set.
     */
    public SwipeAdapterWrapper swipeMenuAdapter;

    // Creates the touch manager on first use and attaches its helper to this view,
    // detaching it from any view it was attached to before.
    public final void initTouchHelper() {
        if (itemTouchManager == null) {
            itemTouchManager = new ItemTouchManager(getContext());
            itemTouchManager.itemTouchHelper.attachToRecyclerView(this);
        }
    }

    /**
     * Null until initTouchHelper runs; getItemTouchHelper and getSkyItemTouchHelper read it
     * without creating it, so a call to a method that does must come first.
     */
    public ItemTouchManager itemTouchManager;
    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchManager.itemTouchHelper;
    }

    /**
     * Gives back the caller's adapter by unwrapping it from the wrapper, or null when none is set.
     */
    public RecyclerView.Adapter getOriginAdapter() {
        if (swipeMenuAdapter == null) {
            return null;

        }
        return swipeMenuAdapter.wrappedAdapter;
    }

    public SkyItemTouchHelper getSkyItemTouchHelper() {
        return itemTouchManager.skyItemTouchHelper;
    }
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeMenuCreator == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // With two or more pointers down the list intercepts at once, returning true before any
        // row lookup.
        if (ev.getPointerCount() > 1) {
            return true;
        }
        SwipeMenuLayout touchedLayout = null;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }

        // The child under the touch point is mapped to its adapter position and back to a holder;
        // when no attached item matches, the holder is null, touchedLayout stays null and no swipe
        // flag changes.
        View child = findChildViewUnder((int) ev.getX(), (int) ev.getY());
        ViewHolder holder = findViewHolderForAdapterPosition(getChildAdapterPosition(child));
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView instanceof SwipeMenuLayout) {
                touchedLayout = (SwipeMenuLayout) itemView;
            } else {
                // Breadth-first search for a swipe menu layout inside the item view
                List<View> views = new ArrayList<>();
                views.add(itemView);
                // The list is used as a queue, since remove(0) takes the oldest entry, so
                // shallower layouts are found before deeper ones and non-ViewGroup leaves are
                // dropped. Example: a LinearLayout holding a TextView and a SwipeMenuLayout gives
                // [LinearLayout], then [TextView, SwipeMenuLayout]; the TextView is dropped and
                // the SwipeMenuLayout is found.
                while (!views.isEmpty()) {
                    View candidate = views.remove(0);
                    if (candidate instanceof ViewGroup) {
                        if (candidate instanceof SwipeMenuLayout) {
                            touchedLayout = (SwipeMenuLayout) candidate;
                            break;
                        } else {
                            ViewGroup group = (ViewGroup) candidate;
                            int count = group.getChildCount();
                            for (int i = 0; i < count; i++) {
                                views.add(group.getChildAt(i));
                            }
                        }
                    }
                }
            }
        }

        // The touched row may swipe its menu only while swipe menus are enabled.
        if (swipeItemMenuEnabled) {
            if (touchedLayout != null) {
                touchedLayout.setSwipeEnable(true);
            }
        } else if (touchedLayout != null) {
            touchedLayout.setSwipeEnable(false);
        }
        // Whether to intercept is still RecyclerView's decision; this method only sets the row's
        // swipe flag before asking.
        return super.onInterceptTouchEvent(ev);
    }

    public int pendingOffset;
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Creates the touch manager if needed, even for a removal.
     */
    public void removeItemStateChangedListener(OffsetListener listener) {
        initTouchHelper();
        itemTouchManager.removeItemStateChangedListener(listener);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter newAdapter) {
        // Stops listening to the previous caller adapter so that its changes no longer notify a
        // wrapper that is being replaced.
        if (swipeMenuAdapter != null) {
            swipeMenuAdapter.wrappedAdapter.unregisterAdapterDataObserver(originObserver);
        }
        if (newAdapter == null) {
            swipeMenuAdapter = null;
        } else {
            newAdapter.registerAdapterDataObserver(originObserver);
            swipeMenuAdapter = new SwipeAdapterWrapper(getContext(), newAdapter, this);
            swipeMenuAdapter.setOnItemClickListener(itemClickListener);
            swipeMenuAdapter.setOnItemLongClickListener(itemLongClickListener);
            swipeMenuAdapter.menuCreator = swipeMenuCreator;
            swipeMenuAdapter.setOnItemMenuClickListener(menuClickListener);
            swipeMenuAdapter.setOnItemFullOpenListener(itemFullOpenListener);
            // These four display flags are set to false on every wrapper this method builds.
            swipeMenuAdapter.clipToOutline = false;
            swipeMenuAdapter.mirrorBackground = false;
            swipeMenuAdapter.syncPaddingTop = false;
            swipeMenuAdapter.syncPaddingBottom = false;
        }

        if (swipeMenuAdapter != null) {
            // The wrapper copies the inner adapter's stable-id setting, and this must happen
            // before super.setAdapter because RecyclerView rejects a stable-id change once the
            // adapter has observers.
            swipeMenuAdapter.setHasStableIds(newAdapter.hasStableIds());
        }
        // Passes the wrapper, or null, which clears the list.
        super.setAdapter(swipeMenuAdapter);
    }

    public void setLongPressDragEnabled(boolean enabled) {
        initTouchHelper();
        // A helperMode of 1 routes the flag to skyCallback; any other mode routes it to
        // defaultCallback.
        if (itemTouchManager.helperMode != 1) {
            itemTouchManager.defaultCallback.longPressDragEnabled = enabled;
        } else {
            itemTouchManager.skyCallback.longPressDragEnabled = enabled;
        }
        // Each call with true installs a new ScrollOffsetListener for this view through the touch
        // manager; false leaves the state listeners as they are.
        if (enabled) {
            setOnItemStateChangedListener(new ScrollOffsetListener(this));
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        // The listener is wrapped even when it is null, and the wrapper then drops every call.
        itemClickListener = new ItemClickListenerWrapper(listener);
        if (swipeMenuAdapter != null) {
            swipeMenuAdapter.setOnItemClickListener(itemClickListener);
        }
    }

    public void setOnItemFullOpenListener(ItemFullOpenListener listener) {
        itemFullOpenListener = new FullOpenListenerWrapper(listener);
        if (swipeMenuAdapter != null) {
            swipeMenuAdapter.setOnItemFullOpenListener(itemFullOpenListener);
        }
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        itemLongClickListener = new LongClickListenerWrapper(listener);
        if (swipeMenuAdapter != null) {
            swipeMenuAdapter.setOnItemLongClickListener(itemLongClickListener);
        }
    }

    public void setOnItemMenuClickListener(ItemMenuClickListener listener) {
        menuClickListener = new MenuClickListenerWrapper(listener);
        if (swipeMenuAdapter != null) {
            swipeMenuAdapter.setOnItemMenuClickListener(menuClickListener);
        }
    }

    /**
     * The move, movement and state-listener setters create the touch manager first, so they work
     * before any drag has been enabled.
     */
    public void setOnItemMoveListener(OnItemMoveListener listener) {
        initTouchHelper();
        itemTouchManager.setOnItemMoveListener(listener);
    }

    public void setOnItemMovementListener(OnItemMovementListener listener) {
        initTouchHelper();
        itemTouchManager.setOnItemMovementListener(listener);
    }

    public void setOnItemStateChangedListener(OffsetListener listener) {
        initTouchHelper();
        itemTouchManager.setOnItemStateChangedListener(listener);
    }

    public void setSwipeMenuCreator(MenuCreator creator) {
        // Stored for later adapters and for the intercept check, and also pushed to the current
        // wrapper.
        swipeMenuCreator = creator;
        if (swipeMenuAdapter != null) {
            swipeMenuAdapter.menuCreator = creator;
        }
    }

    /**
     * Takes effect on the next intercepted touch; rows already touched keep their swipe flag until
     * they are touched again.
     */
    public void setSwipeItemMenuEnabled(boolean enabled) {
        swipeItemMenuEnabled = enabled;
    }

    /**
     * The two-argument form is the one layout inflation calls.
     */
    public SkySwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gives the list a layout manager without the caller setting one; a later setLayoutManager
        // call replaces it.
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Hands each change of the caller's adapter on to the wrapper that the list shows.
     */
    public final AdapterDataObserver originObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            swipeMenuAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            swipeMenuAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            swipeMenuAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            swipeMenuAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            swipeMenuAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    };

    public static final class ItemClickListenerWrapper implements ItemClickListener {
        public ItemClickListener delegate;

        public ItemClickListenerWrapper(ItemClickListener delegate) {
            this.delegate = delegate;
        }

        public final void onItemClick(View child, int position) {
            // Drops the click when there is no delegate or the position is -1
            // (RecyclerView.NO_POSITION), for example for an item that is being removed.
            if (delegate != null && position != -1) {
                delegate.onItemClick(child, position);
            }
        }
    }

    public static final class LongClickListenerWrapper implements ItemLongClickListener {
        public ItemLongClickListener delegate;

        public LongClickListenerWrapper(ItemLongClickListener delegate) {
            this.delegate = delegate;
        }

        public final boolean onItemLongClick(View view, View child, int position) {
            // Short-circuits so that the delegate is not called without a position, and returns
            // false (event not consumed) when there is no delegate or the position is -1;
            // otherwise it returns the delegate's result.
            return delegate != null && position != -1 && delegate.onItemLongClick(view, child, position);
        }
    }

    public static final class MenuClickListenerWrapper implements ItemMenuClickListener {
        public ItemMenuClickListener delegate;

        public MenuClickListenerWrapper(ItemMenuClickListener delegate) {
            this.delegate = delegate;
        }

        public final void onItemMenuClick(int position, View child, int menuPosition) {
            // Unlike the click wrappers, no position filter is applied; only a missing delegate
            // stops the call.
            if (delegate != null) {
                delegate.onItemMenuClick(position, child, menuPosition);
            }
        }
    }

    public static final class FullOpenListenerWrapper implements ItemFullOpenListener {
        public ItemFullOpenListener delegate;

        public FullOpenListenerWrapper(ItemFullOpenListener delegate) {
            this.delegate = delegate;
        }

        public final void onItemFullOpen(View child, int direction) {
            if (delegate != null) {
                delegate.onItemFullOpen(child, direction);
            }
        }
    }
}
