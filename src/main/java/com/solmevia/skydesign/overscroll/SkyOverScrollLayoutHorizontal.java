/*
 * Shows an over-scroll layout turned on its side: once attached the view rotates itself by -90
 * degrees, it is measured with width and height specs swapped, and its first child is laid out
 * turned by +90 degrees so the child appears upright. Each layout runs onLayout twice: the outer
 * call moves the view's own box and calls layout again with rotatedLayoutPass set, and that nested
 * call places the child and then runs the superclass layout. The orientation value is kept in this
 * class rather than handed to the superclass.
 */
package com.solmevia.skydesign.overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solmevia.skycalculator.R;

public class SkyOverScrollLayoutHorizontal extends SkyOverScrollLayout {
    /**
     * True only during the nested layout call that onLayout makes on itself, so that call places
     * the child instead of moving the box again.
     */
    public boolean rotatedLayoutPass;

    public int currentOrientation;

    public SkyOverScrollLayoutHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        setRotation(-90f);
        setOrientation(0);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Half the difference between height and width: 200 for a 200 x 600 box, which the outer
        // pass then moves 200 px right and 200 px up while keeping its size.
        int shift = (height - width) / 2;
        if (rotatedLayoutPass) {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            View childAt = getChildAt(0);
            // 8 is View.GONE, and a gone child is neither rotated nor placed. Only the first child
            // is handled here, and one must exist.
            if (!(childAt.getVisibility() == 8)) {
                int childHeight = width - (paddingTop + paddingBottom);
                int childWidth = height - (paddingRight + paddingLeft);
                ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    int topMargin = marginLayoutParams.topMargin;
                    int bottomMargin = marginLayoutParams.bottomMargin;
                    childHeight -= topMargin + bottomMargin;
                    int leftMargin = marginLayoutParams.leftMargin;
                    childWidth -= marginLayoutParams.rightMargin + leftMargin;
                    paddingBottom += bottomMargin;
                    paddingLeft += leftMargin;
                }
                // Child is rotated back by 90 degrees, so it is centred on the swapped size
                int childOffset = (childHeight - childWidth) / 2;
                // For a 200 x 600 box without padding, childHeight 200 and childWidth 600 give
                // offset -200, so the child spans (-200,200) to (400,400), centred at (100,300)
                // like the box; turned 90 degrees it covers 200 wide by 600 tall.
                int childLeft = paddingBottom + childOffset;
                int childTop = paddingLeft - childOffset;
                childAt.setRotation(90f);
                childAt.setTag(R.id.srl_tag, "GONE");
                // The child gets exactly the size left after padding and margins.
                childAt.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY));
                childAt.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);
            }
            super.onLayout(changed, left, top, right, bottom);
        } else {
            // Re-layout with swapped width and height around the same centre
            int newTop = top - shift;
            int newLeft = left + shift;
            rotatedLayoutPass = true;
            super.layout(newLeft, newTop, width + newLeft, height + newTop);
            rotatedLayoutPass = false;
        }
        if (changed) {
            // Half the laid-out height, e.g. 300 for a 600 px view.
            setDefaultMaxOffset(getHeight() / 2.0f);
        }
    }

    @Override
    public int getOrientation() {
        return this.currentOrientation;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are passed swapped, so a slot 200 wide and 600 tall is measured as 600 by 200.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void setOrientation(int orientation) {
        this.currentOrientation = orientation;
    }

    protected SkyOverScrollLayoutHorizontal() {
        super(null, null);
    }
}
