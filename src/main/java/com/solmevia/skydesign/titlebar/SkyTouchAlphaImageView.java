/*
 * An ImageView that gives press feedback by switching its alpha whenever its pressed state
 * changes: pressedAlpha while pressed, unPressedAlpha when released. The three setters only store
 * values, so they take effect at the next press-state change. SkyTitleBar pushes its settings into
 * each of its button images through these setters.
 */
package com.solmevia.skydesign.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class SkyTouchAlphaImageView extends ImageView {
    public float pressedAlpha = 0.4F;
    public float unPressedAlpha = 1.0F;
    public boolean pressEffectEnabled = true;

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // With the effect off the alpha is left as it is, so turning the effect off during a press
        // keeps the pressed alpha.
        if (this.pressEffectEnabled) {
            this.setAlpha(pressed ? this.pressedAlpha : this.unPressedAlpha);
        }
    }

    public final void setPressEffectEnable(boolean isEnable) {
        this.pressEffectEnabled = isEnable;
    }

    public final void setPressedAlpha(float alpha) {
        this.pressedAlpha = alpha;
    }

    public final void setUnPressedAlpha(float alpha) {
        this.unPressedAlpha = alpha;
    }

    public SkyTouchAlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
