/*
 * Window insets listener for MainActivity. In landscape it pads the view left and right by the
 * larger of the cutout and navigation bar insets. In portrait it pads the top by the status bar
 * and sets the nav_holder view's height to the navigation bar's bottom inset. It returns CONSUMED
 * in every case, so the insets are not passed on to child views.
 */
package ui.insets;

import android.view.View;
import android.view.ViewGroup;

import com.solmevia.skycalculator.MainActivity;
import com.solmevia.skycalculator.R;

import androidx.core.graphics.Insets;
import util.DisplayUnits;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.util.Objects;

public final class InsetsApplier implements OnApplyWindowInsetsListener {
    public final Object activity;
    
    public InsetsApplier(Object activity) {
        this.activity = activity;
    }
    
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The stored object must be a MainActivity; anything else throws ClassCastException here.
        final MainActivity mainActivity = (MainActivity)activity;
        Objects.requireNonNull(mainActivity);
        Insets cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
        Insets nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        Insets status = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        if (mainActivity.isLandscape()) {
            // A side navigation bar wider than 40dp is replaced by a 28dp inset on that side. When
            // both sides exceed 40dp, the second check replaces the first, leaving only the right
            // inset.
            if (DisplayUnits.pxToDp(mainActivity, nav.left) > 40) {
                nav = Insets.of(DisplayUnits.dpToPx(mainActivity, 28), 0, 0, 0);
            }
            if (DisplayUnits.pxToDp(mainActivity, nav.right) > 40) {
                nav = Insets.of(0, 0, DisplayUnits.dpToPx(mainActivity, 28), 0);
            }
            v.setPadding(Math.max(cutout.left, nav.left), 0, Math.max(cutout.right, nav.right), 0);
        } else {
            v.setPadding(0, status.top, 0, 0);
            View navHolder = mainActivity.findViewById(R.id.nav_holder);
            if (navHolder == null) {
                // Without nav_holder, the top padding is still applied and the insets are still
                // consumed.
                return WindowInsetsCompat.CONSUMED;
            }
            ViewGroup.LayoutParams lp = navHolder.getLayoutParams();
            lp.height = nav.bottom;
            navHolder.setLayoutParams(lp);
        }
        return WindowInsetsCompat.CONSUMED;
    }
}
