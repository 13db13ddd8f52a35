/*
 * A NestedScrollView whose height can be capped by maxHeight, read from XML or set in code, by
 * passing the smaller of the cap and the parent's offered size as an AT_MOST limit.
 */
package com.solmevia.skydesign.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import styleable.StyleableAttrs;

import kotlin.jvm.internal.Intrinsics;

public class SkyMaxHeightNestedScrollView extends NestedScrollView {
    public int maxHeight;

    public SkyMaxHeightNestedScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "paramContext");
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.maxHeightScrollView);
        // Defaults to 0 when the attribute is absent, which means no cap.
        this.maxHeight = obtainStyledAttributes.getDimensionPixelOffset(0, 0);
        obtainStyledAttributes.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // A cap of 0 or less leaves the parent's spec untouched, mode included.
        if (maxHeight > 0) {
            // For example, a cap of 400 with 900 offered gives AT_MOST 400, while 300 offered
            // stays AT_MOST 300.
            if (maxHeight <= size) {
                size = maxHeight;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // The cap is read only in onMeasure, so a new layout pass is needed to apply it.
        requestLayout();
    }
}
