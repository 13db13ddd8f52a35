package com.solmevia.skydesign.datepicker.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import runtime.Checks;

public final class InactionLinearlayout extends LinearLayout {
    public InactionLinearlayout(Context context, AttributeSet attributeSet) {
        Checks.checkNotNullParameter(context, "context");
        super(context, attributeSet);
    }

    // Keeps the parent from intercepting and hands every touch to the first child.
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        getParent().requestDisallowInterceptTouchEvent(true);
        View childAt = getChildAt(0);
        if (childAt != null) {
            childAt.onTouchEvent(motionEvent);
        }
        // Always returns true, so this layout keeps getting the rest of the gesture whether or not
        // the child used the event.
        return true;
    }
}
