/*
 * Shows an image whose measured size stays under a maximum width and height. The constructor reads
 * both limits from XML attributes. Each setter stores its limit in a public field and also passes
 * it to ImageView. onMeasure reads the limits back through the getters and tightens the measure
 * specs before ImageView measures. Integer.MAX_VALUE means no limit on that axis.
 */
package com.solmevia.skydesign.preference.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;


@SuppressLint("AppCompatCustomView")
public class PreferenceImageView extends ImageView {
    public int maxHeight;
    public int maxWidth;

    public PreferenceImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // Starts with no limit on either axis, which is the value onMeasure treats as uncapped.
        this.maxWidth = Integer.MAX_VALUE;
        this.maxHeight = Integer.MAX_VALUE;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, com.solmevia.skycalculator.R.styleable.SkyPreferenceImageView, 0, 0);
        // Both dimensions are read by styleable index, and an absent attribute falls back to
        // Integer.MAX_VALUE, which leaves that axis uncapped.
        setMaxWidth(obtainStyledAttributes.getDimensionPixelSize(3, Integer.MAX_VALUE));
        setMaxHeight(obtainStyledAttributes.getDimensionPixelSize(2, Integer.MAX_VALUE));
        // The TypedArray is returned to the pool here, so it must not be read after this line.
        obtainStyledAttributes.recycle();
    }

    // Caps AT_MOST and UNSPECIFIED specs at the configured maximum size.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST and 0 is UNSPECIFIED, while EXACTLY specs pass
        // through unchanged. With maxWidth 200, AT_MOST 500 becomes AT_MOST 200, AT_MOST 150 stays
        // as it is, and UNSPECIFIED becomes AT_MOST 200.
        if (mode == Integer.MIN_VALUE || mode == 0) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            int maxWidth = getMaxWidth();
            if (maxWidth != Integer.MAX_VALUE && (maxWidth < size || mode == 0)) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, Integer.MIN_VALUE);
            }
        }
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        // Height follows the same rule, independently of whatever happened to the width spec.
        if (mode2 == Integer.MIN_VALUE || mode2 == 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int maxHeight = getMaxHeight();
            if (maxHeight != Integer.MAX_VALUE && (maxHeight < size || mode2 == 0)) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, Integer.MIN_VALUE);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        super.setMaxHeight(maxHeight);
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        super.setMaxWidth(maxWidth);
    }

    @Override
    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public int getMaxWidth() {
        return maxWidth;
    }
}
