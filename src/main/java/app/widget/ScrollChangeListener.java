package app.widget;

import android.view.View;

import com.solmevia.skydesign.bottompanel.SkyBottomPanel;
import com.solmevia.skydesign.bottompanel.SkyBottomPanelBehavior;
import com.solmevia.skydesign.dialog.SkyDialogContainerLayout;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Hears a scroll container of its owner. Mode 0: a bottom panel's scroll child, whose entry in
 * the panel's map becomes 1 at its top (a downward drag may move the panel), 3 at its bottom (an
 * upward one may) and 2 between. Mode 1: the dialog's content scroll view, whose title divider
 * shows once the content has scrolled away from the top.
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
        if (mode == 0) {
            Map<WeakReference<View>, Integer> map = owner instanceof SkyBottomPanel
                    ? ((SkyBottomPanel) owner).mScrollChildRefMap
                    : ((SkyBottomPanelBehavior<?>) owner).mScrollChildRefMap;
            for (Map.Entry<WeakReference<View>, Integer> entry : map.entrySet()) {
                if (entry.getKey().get() == v) {
                    entry.setValue(!v.canScrollVertically(-1) ? 1 : !v.canScrollVertically(1) ? 3 : 2);
                }
            }
        } else if (mode == 1) {
            View divider = ((SkyDialogContainerLayout) owner).titleDivider;
            if (divider != null) {
                divider.setVisibility(scrollY > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
