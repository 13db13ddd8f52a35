/*
 * Adds space below one item of a RecyclerView. The item whose adapter position equals spanCount
 * minus one gets a bottom offset taken from a dimension resource, and every other item gets no
 * offset. The resource is read through the RecyclerView given at construction, not through the
 * parent passed to getItemOffsets.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skycalculator.R;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonPanelDividerDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final RecyclerView recyclerView;

    public ButtonPanelDividerDecoration(int i, RecyclerView recyclerView) {
        this.spanCount = i;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.getViewLayoutPosition();
        // Zeroes all four sides so any item that fails the check below ends up with no spacing.
        outRect.set(0, 0, 0, 0);
        // Example: with spanCount 3, only the item at position 2 gets the bottom space. A view
        // without an adapter position reports -1, which matches only when spanCount is 0.
        if (parent.getChildAdapterPosition(view) == this.spanCount - 1) {
            outRect.bottom = (int) this.recyclerView.getResources().getDimension(R.dimen.sky_dialog_button_panel_divider_margin_top);
        }
    }
}
