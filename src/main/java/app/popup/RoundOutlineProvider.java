/*
 * Gives a view a rounded-rectangle outline covering its full current width and height. The corner
 * radius comes from the sky_round_corner dimension of the stored view's resources.
 * SpringPopupWindow installs it with clipping enabled, so popup content is cut to the same corners
 * as its rounded background.
 */
package app.popup;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import kotlin.jvm.internal.Intrinsics;

import com.solmevia.skycalculator.R;

public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final View view;

    public RoundOutlineProvider(View anchorView) {
        super();
        this.view = anchorView;
    }

    @Override
    public final void getOutline(View param1View, Outline param1Outline) {
        Intrinsics.checkNotNullParameter(param1View, "param1View");
        Intrinsics.checkNotNullParameter(param1Outline, "param1Outline");
        int left = 0;
        int top = 0;
        // Bounds are taken from the view passed in on each call, so the outline follows size
        // changes.
        int right = param1View.getWidth();
        int bottom = param1View.getHeight();
        int rx = view.getContext().getResources().getDimensionPixelOffset(R.dimen.sky_round_corner);
        param1Outline.setRoundRect(left, top, right, bottom, (float)rx);
    }
}
