/*
 * Draws a small badge that shows a dot, a number or a short text, and sizes itself from badge
 * dimension resources. setCount and setText store the value, then ask for a new measure and a
 * redraw. onMeasure takes its width from getDesiredWidth and always uses the single-digit diameter
 * as its height. onDraw collapses the painter's bounds to the view centre and hands the count and
 * text to BadgePainter.
 */
package com.solmevia.skydesign.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.solmevia.skycalculator.R;

import badgeutil.BadgePainter;

import java.util.Objects;

public class BadgeView extends View {
    public final int dotSize;
    public String text;
    public final int singleDigitSize;
    public final int doubleDigitSize;
    public final int tripleDigitSize;
    public int count;
    public BadgePainter badgePainter;

    public BadgeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.count = -1;
        this.text = "";
        // The dot and single-digit resources are radii, so they are doubled into diameters; the
        // two- and three-digit resources are read as full widths.
        this.dotSize = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius_none)
                * 2;
        this.singleDigitSize = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_radius)
                * 2;
        this.doubleDigitSize = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_number_two);
        this.tripleDigitSize = getContext().getResources().getDimensionPixelSize(R.dimen.sky_badge_number_three);
        this.badgePainter = new BadgePainter(this);
    }

    private int getDesiredWidth() {
        if (this.text.isEmpty()) {
            int i = this.count;
            // Worked values: a count of -1 or 0 gives dotSize, 7 gives singleDigitSize, 42 gives
            // doubleDigitSize, and 150 gives tripleDigitSize. Any non-empty text takes the
            // two-digit width, whatever its length.
            return i <= 0 ? this.dotSize : i < 10 ? this.singleDigitSize : i < 100 ? this.doubleDigitSize : this.tripleDigitSize;
        }
        return this.doubleDigitSize;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Negative counts are clamped to 0 in the field itself, so the stored count stays 0 after
        // the first draw.
        if (this.count <= 0) {
            count = 0;
        }
        BadgePainter painter = this.badgePainter;
        Rect bounds = painter.bounds;
        int width = getWidth();
        int height = getHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        // The bounds become a zero-size rectangle at the centre; a 40×20 view, for example, gives
        // (20, 10, 20, 10).
        bounds.set(centerX, centerY, centerX, centerY);
        Objects.requireNonNull(this.badgePainter);
        painter.draw(canvas, this.count, this.text);
    }

    /** Shows the count, or a dot for 0 or less, when no text is set. */
    public final void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    /** Shows the text instead of the count; "" goes back to the count. */
    public final void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the badge always asks for exactly this size.
        setMeasuredDimension(getDesiredWidth(), this.singleDigitSize);
    }

    @Override
    public void setVisibility(int visibility) {
        getVisibility();
        super.setVisibility(visibility);
    }
}
