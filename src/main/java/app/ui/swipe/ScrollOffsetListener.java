/*
 * Implements OffsetListener by storing each received offset in the recycler view's pendingOffset
 * field. Each call overwrites the last one.
 */
package app.ui.swipe;

import com.solmevia.skydesign.swiperecyclerview.SkySwipeRecyclerView;

import app.ui.listener.OffsetListener;

public final class ScrollOffsetListener implements OffsetListener {
  public final SkySwipeRecyclerView recyclerView;

  public ScrollOffsetListener(SkySwipeRecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  @Override public void setOffset(int offset) {
    recyclerView.pendingOffset = offset;
  }
}
