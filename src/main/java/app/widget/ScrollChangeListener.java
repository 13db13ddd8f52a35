package app.widget;

import android.view.View;

import com.solmevia.skydesign.dialog.SkyDialogContainerLayout;

/**
 * Hears a scroll container of its owner. Mode 1: the dialog's content scroll view, whose title
 * divider shows once the content has scrolled away from the top.
 */
public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final Object owner;
    public final int mode;

    public ScrollChangeListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (mode == 1) {
            View divider = ((SkyDialogContainerLayout) owner).titleDivider;
            if (divider != null) {
                divider.setVisibility(scrollY > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
