/*
 * Subclasses TextButton without changing its behavior. Every override only forwards its argument
 * unchanged to the matching TextButton method, so the ranges, side effects and results of these
 * calls are exactly those of the superclass.
 */
package com.solmevia.skydesign.textbutton;

import android.content.Context;
import android.util.AttributeSet;

import app.progress.TextButton;

public class SkyTextButton extends TextButton {

    public SkyTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void setButtonType(int type) {
        super.setButtonType(type);
    }

    @Override
    public void setSizeType(int type) {
        super.setSizeType(type);
    }

    @Override
    public void setTextLengthLimit(boolean textLengthLimit) {
        super.setTextLengthLimit(textLengthLimit);
    }

    @Override
    public void setProgress(float animProgress) {
        super.setProgress(animProgress);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }
}
