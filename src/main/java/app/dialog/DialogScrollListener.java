/*
 * Tracks how far a dialog list has scrolled and shows the title divider only once the content has
 * moved below the top. Each scroll adds dy to the container layout's reserved total. The divider
 * is GONE (8) while that total is zero or less and VISIBLE (0) otherwise.
 */
package app.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skydesign.dialog.SkyDialogContainerLayout;

import kotlin.jvm.internal.Intrinsics;

public final class DialogScrollListener extends RecyclerView.OnScrollListener {
    public final SkyDialogContainerLayout layout;

    public DialogScrollListener(SkyDialogContainerLayout skyDialogContainerLayout) {
        this.layout = skyDialogContainerLayout;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        SkyDialogContainerLayout skyDialogContainerLayout = this.layout;
        // A running sum of dy: scrolling down 40px and then up 40px brings it back to where it
        // began, which hides the divider again if it began at 0.
        skyDialogContainerLayout.reserved = skyDialogContainerLayout.reserved + dy;
        View view = skyDialogContainerLayout.titleDivider;
        if (view != null) {
            view.setVisibility(skyDialogContainerLayout.reserved <= 0 ? 8 : 0);
        }
    }
}
