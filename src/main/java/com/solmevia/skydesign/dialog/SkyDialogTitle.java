/*
 * A dialog title that measures normally and, only when its last laid-out line ends in an ellipsis,
 * switches to multi-line text at the theme's medium text size and measures again.
 */
package com.solmevia.skydesign.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import styleable.StyleableAttrs;

import kotlin.jvm.internal.Intrinsics;

public class SkyDialogTitle extends AppCompatTextView {
    public SkyDialogTitle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // An ellipsized title is allowed to wrap to up to four lines in the medium text size.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            // The last line is the only one for a single-line title; a lineCount of 0 leaves
            // nothing to check.
            if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                setSingleLine(false);
                setMaxLines(4);
                // The size comes from the theme's medium text appearance, with the platform medium
                // style as the fallback; a result of 0 keeps the current size.
                TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(null, StyleableAttrs.textAppearance, android.R.attr.textAppearanceMedium, android.R.style.TextAppearance_Medium);
                int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, 0);
                if (dimensionPixelSize != 0) {
                    setTextSize(0, (float) dimensionPixelSize);
                }
                obtainStyledAttributes.recycle();
                // The first pass measured with single-line settings, so a second pass is needed
                // for the reported size to match the new ones.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
