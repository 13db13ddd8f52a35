/*
 * A LinearLayout that claims every touch reaching its own onTouchEvent: it stops ancestors from
 * intercepting the rest of the gesture and replays each event on its first child.
 */
package com.solmevia.skydesign.datepicker.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class InactionLinearlayout extends LinearLayout {
    public InactionLinearlayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Keeps the parent from intercepting and hands every touch to the first child.
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        getParent().requestDisallowInterceptTouchEvent(true);
        View childAt = getChildAt(0);
        if (childAt != null) {
            childAt.onTouchEvent(motionEvent);
        }
        // Returning true consumes the event even when there is no child, so the rest of the
        // gesture keeps arriving here.
        return true;
    }
}
