/*
 * Shows a thumb pinned to the top end corner of this frame and moved down the track by
 * translation, so moving it needs no relayout. Callers position it with setThumbOffsetY and read
 * back the offset and the thumb height.
 */
package com.solmevia.skydesign.indexbar.scroller;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.solmevia.skycalculator.R;

/**
 * A fast-scroll track at the end of a list, with a thumb that the caller moves down it.
 */
public class RecyclerViewFastScroller extends FrameLayout {
    private final View thumb;

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumb = new View(context);
        thumb.setBackgroundResource(R.drawable.sky_fast_scroller_thumb);
        // The thumb is 6 by 48 dp, converted with density; at density 3 that is 18 by 144 px.
        addView(thumb, new LayoutParams((int) (6 * density), (int) (48 * density), Gravity.END | Gravity.TOP));
    }

    @Override
    public final boolean hasOverlappingRendering() {
        return false;
    }

    public int getThumbHeight() {
        // This is the fixed layout-params height set at construction, not a measured value.
        return thumb.getLayoutParams().height;
    }

    public int getThumbOffsetY() {
        return (int) thumb.getTranslationY();
    }

    /** Moves the thumb down the track, no further than the track's end. */
    public void setThumbOffsetY(int offset) {
        // Zero resets to the top directly, including before layout when getHeight() is still 0.
        if (offset == 0) {
            thumb.setTranslationY(0);
            return;
        }
        // With a height of 1000 and a thumb of 144, the offset is clamped to the range 0 to 856;
        // if the view is shorter than the thumb, the result is 0.
        thumb.setTranslationY(Math.max(0, Math.min(offset, getHeight() - getThumbHeight())));
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        return super.onApplyWindowInsets(insets);
    }

    static {
        new Rect();
    }
}
