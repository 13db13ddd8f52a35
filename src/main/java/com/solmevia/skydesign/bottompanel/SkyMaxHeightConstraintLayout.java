package com.solmevia.skydesign.bottompanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * ConstraintLayout whose measured height is capped at skyMaxHeight when it is positive. The
 * default of -1, or 0, means no cap.
 */
public final class SkyMaxHeightConstraintLayout extends ConstraintLayout {
    public int skyMaxHeight = -1;

    public SkyMaxHeightConstraintLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Clamp the height to the configured maximum, keeping the original mode
        if (this.skyMaxHeight > 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            int maxHeight = this.skyMaxHeight;
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            // An UNSPECIFIED spec, as a scrolling parent gives, becomes AT_MOST the cap.
            if (mode == View.MeasureSpec.UNSPECIFIED) {
                size = maxHeight;
                mode = View.MeasureSpec.AT_MOST;
            }
            // Otherwise only the size is capped and the mode is kept. For example, AT_MOST 900 with
            // a cap of 600 becomes AT_MOST 600, and EXACTLY 400 stays EXACTLY 400.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(size > maxHeight ? maxHeight : size, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final int getSkyMaxHeight() {
        return this.skyMaxHeight;
    }

    public final void setSkyMaxHeight(int skyMaxHeight) {
        this.skyMaxHeight = skyMaxHeight;
        // The new cap only takes effect on the next measure pass, so a relayout is requested.
        this.requestLayout();
    }

}
