package ui.insets;

import android.view.View;
import android.view.ViewGroup;

import com.solmevia.skycalculator.MainActivity;
import com.solmevia.skycalculator.R;

import graphics.EdgeInsets;
import util.StyleableAttrs;
import view.InsetsListener;
import view.InsetsState;

import java.util.Objects;

/**
 * Padding comes from the larger of the cutout and nav insets per side; the insets are always
 * reported as consumed.
 */
public final class InsetsApplier implements InsetsListener {
    public final Object activity;
    
    public InsetsApplier(Object activity) {
        this.activity = activity;
    }
    
    @Override
    public final InsetsState onApplyInsets(View v, InsetsState insets) {
        final MainActivity mainActivity = (MainActivity)activity;
        MainActivity instance = MainActivity.activeInstance;
        Objects.requireNonNull(mainActivity);
        EdgeInsets cutout = insets.getInsets(128);
        EdgeInsets nav = insets.getInsets(2);
        EdgeInsets status = insets.getInsets(1);
        // In landscape, a nav inset wider than 40dp shrinks to 28dp on that side and the other
        // sides drop to 0. If both sides exceed 40dp, the right check runs last and wins.
        if (mainActivity.isLandscape()) {
            if (StyleableAttrs.pxToDp(mainActivity, nav.left) > 40) {
                nav = EdgeInsets.of(StyleableAttrs.dpToPx(mainActivity, 28), 0, 0, 0);
            }
            if (StyleableAttrs.pxToDp(mainActivity, nav.right) > 40) {
                nav = EdgeInsets.of(0, 0, StyleableAttrs.dpToPx(mainActivity, 28), 0);
            }
            v.setPadding(Math.max(cutout.left, nav.left), 0, Math.max(cutout.right, nav.right), 0);
        } else {
            // Portrait pads only the top; the bottom inset sets the height of nav_holder.
            v.setPadding(0, status.top, 0, 0);
            View navHolder = mainActivity.findViewById(R.id.nav_holder);
            // A layout without nav_holder still consumes the insets.
            if (navHolder == null) {
                return InsetsState.CONSUMED;
            }
            ViewGroup.LayoutParams lp = navHolder.getLayoutParams();
            lp.height = nav.bottom;
            navHolder.setLayoutParams(lp);
        }
        return InsetsState.CONSUMED;
    }
}
