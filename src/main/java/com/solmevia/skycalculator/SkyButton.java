/*
 * Makes each calculator key an image view with a touch effect that sends both clicks and raw
 * touches to the shared CalculatorTouchListener singleton.
 */
package com.solmevia.skycalculator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectImageView;

public class SkyButton extends SkyTouchEffectImageView {
    public SkyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(CalculatorTouchListener.getInstance());
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // The parent handles the touch effect first; the shared listener's return value then
        // decides whether the event is consumed.
        super.onTouchEvent(motionEvent);
        return CalculatorTouchListener.getInstance().onTouch(this, motionEvent);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
