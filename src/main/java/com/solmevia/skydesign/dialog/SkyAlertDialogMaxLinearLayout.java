/*
 * Caps a rounded dialog container's measured width and height at maxima read from XML, and sets
 * the top margin of the first panel shown: the top panel when it is visible, otherwise the content
 * panel. The two panels are looked up once in onFinishInflate, and onMeasure checks each for null
 * before touching it. onMeasure measures once, then applies the caps and margins, and measures
 * again only if one of them changed something. After the framework handles a size change, an
 * optional listener is told.
 */
package com.solmevia.skydesign.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.round.layout.SkyRoundCircleLinearLayout;

import styleable.StyleableAttrs;

import kotlin.jvm.internal.Intrinsics;

public class SkyAlertDialogMaxLinearLayout extends SkyRoundCircleLinearLayout {
    public View contentPanel;
    /**
     * Top margin given to the content panel when the top panel is gone, so the content does not
     * sit flush at the top.
     */
    public int contentTopMargin;
    /**
     * Caps in pixels; 0, the attribute default, leaves that dimension unlimited because onMeasure
     * clamps only values of at least 1.
     */
    public int maxHeight;
    public int maxWidth;
    public SizeChangeListener sizeChangeListener;
    public View topPanel;
    public int topPanelTopMargin;

    public interface SizeChangeListener {
        void onSizeChange();
    }

    public SkyAlertDialogMaxLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.alertDialogMaxLinearLayout);
        // Attributes are read by index into the styleable array, and each falls back to 0 when the
        // XML leaves it out.
        this.maxWidth = obtainStyledAttributes.getDimensionPixelSize(6, 0);
        this.maxHeight = obtainStyledAttributes.getDimensionPixelSize(5, 0);
        this.topPanelTopMargin = obtainStyledAttributes.getDimensionPixelOffset(8, 0);
        this.contentTopMargin = obtainStyledAttributes.getDimensionPixelOffset(7, 0);
        obtainStyledAttributes.recycle();
    }

    public final int getMaxWidth() {
        return this.maxWidth;
    }

    /**
     * Only stores the value: no layout is requested, so the new cap takes effect at the next
     * measure pass.
     */
    public final void setMaxWidth(int i) {
        this.maxWidth = i;
    }

    public final void setOnSizeChangeListener(SizeChangeListener sizeChangeListener2) {
        this.sizeChangeListener = sizeChangeListener2;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Either lookup yields null when the inflated layout has no such id.
        this.contentPanel = findViewById(R.id.contentPanel);
        this.topPanel = findViewById(R.id.topPanel);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int maxWidthValue = this.maxWidth;
        boolean remeasure = false;
        // Clamp to the configured maximum size and measure again if it was exceeded.
        if (1 <= maxWidthValue && maxWidthValue < measuredWidth) {
            // For example, a cap of 600 with a measured width of 720 makes the second pass measure
            // at exactly 600 pixels.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidthValue, MeasureSpec.EXACTLY);
            remeasure = true;
        }
        int maxHeightValue = this.maxHeight;
        if (1 <= maxHeightValue && maxHeightValue < measuredHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeightValue, MeasureSpec.EXACTLY);
            remeasure = true;
        }
        View view = this.topPanel;
        // Visibility 0 is View.VISIBLE; an INVISIBLE or GONE top panel goes to the content branch.
        boolean topPanelVisible = view != null && view.getVisibility() == 0;
        LinearLayout.LayoutParams layoutParams = null;
        if (topPanelVisible) {
            View view2 = this.topPanel;
            ViewGroup.LayoutParams layoutParams2 = view2 != null ? view2.getLayoutParams() : null;
            if (layoutParams2 instanceof LinearLayout.LayoutParams) {
                layoutParams = (LinearLayout.LayoutParams) layoutParams2;
            }
            if (layoutParams != null) {
                // The margin is written straight into the params without requesting a layout, so
                // remeasure records whether the value really changed and the second pass applies
                // it.
                remeasure |= layoutParams.topMargin != this.topPanelTopMargin;
                layoutParams.topMargin = this.topPanelTopMargin;
            }
        } else {
            View view3 = this.contentPanel;
            if (view3 != null && view3.getVisibility() == View.VISIBLE) {
                View view5 = this.topPanel;
                // Only a GONE top panel lets the content margin apply; an INVISIBLE one still
                // takes space, and a missing one leaves both margins as they are.
                if (view5 != null && view5.getVisibility() == View.GONE) {
                    View view4 = this.contentPanel;
                    ViewGroup.LayoutParams layoutParams3 = view4 != null ? view4.getLayoutParams() : null;
                    if (layoutParams3 instanceof LinearLayout.LayoutParams) {
                        layoutParams = (LinearLayout.LayoutParams) layoutParams3;
                    }
                    if (layoutParams != null) {
                        remeasure |= layoutParams.topMargin != this.contentTopMargin;
                        layoutParams.topMargin = this.contentTopMargin;
                    }
                }
            }
        }
        // The first pass measured with the old margins. It is repeated when a cap applied or a
        // margin changed.
        if (remeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs after the framework has recorded the new size, so the listener sees the final
        // dimensions.
        super.onSizeChanged(w, h, oldw, oldh);
        SizeChangeListener sizeChangeListener2 = this.sizeChangeListener;
        if (sizeChangeListener2 != null) {
            sizeChangeListener2.onSizeChange();
        }
    }
}
