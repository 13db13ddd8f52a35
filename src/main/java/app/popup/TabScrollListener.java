/*
 * Scroll listener for a PopupListWindow's list that shows or hides the window's top and bottom
 * fade masks. On each scroll it compares the list's bottom with its last visible child's bottom,
 * and the first visible child's top with 0. Both mask views must be set before the first scroll
 * event, or the check throws.
 */
package app.popup;

import android.view.View;
import android.widget.AbsListView;

import kotlin.jvm.internal.Intrinsics;

public final class TabScrollListener implements AbsListView.OnScrollListener {

    public final PopupListWindow layout;

    public TabScrollListener(PopupListWindow popupListWindow) {
        layout = popupListWindow;
    }

    // Hides the bottom or top mask once the list is scrolled to that end.
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Integer listBottom = absListView != null ? absListView.getBottom() : null;
        View lastChild = absListView != null ? absListView.getChildAt(absListView.getChildCount() - 1) : null;
        // Compared as boxed values. A null list gives null on both sides, which counts as equal
        // and hides the bottom mask. A list with no children gives a null child against a real
        // bottom, so the bottom mask shows.
        if (Intrinsics.areEqual(listBottom, lastChild != null ? lastChild.getBottom() : null)) {
            View bottomMask = layout.alphaViewBottom;
            if (bottomMask == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomMaskView");
                throw null;
            } else {
                bottomMask.setVisibility(View.GONE);
            }

        } else {
            View bottomMask = layout.alphaViewBottom;
            if (bottomMask == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomMaskView");
                throw null;
            } else {
                bottomMask.setVisibility(View.VISIBLE);
            }
        }

        View firstChild = absListView != null ? absListView.getChildAt(0) : null;
        // The top counts as reached only when the first visible child's top is exactly 0; with no
        // children atTop is false and the top mask shows.
        boolean atTop = firstChild != null && firstChild.getTop() == 0;
        if (atTop) {
            View topMask = layout.alphaViewTop;

            if (topMask == null) {
                Intrinsics.throwUninitializedPropertyAccessException("topMaskView");
                throw null;
            } else {
                topMask.setVisibility(View.GONE);
            }

        } else {
            View topMask = layout.alphaViewTop;

            if (topMask == null) {
                Intrinsics.throwUninitializedPropertyAccessException("topMaskView");
                throw null;
            } else {
                topMask.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }
}
