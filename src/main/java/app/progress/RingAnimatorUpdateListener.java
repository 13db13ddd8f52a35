/*
 * Drives each frame of the ring spinner. On every update it reads the animator's float value,
 * blends the ring color, recomputes the trims and rotation, and requests a redraw.
 */
package app.progress;

import android.animation.ValueAnimator;

public final class RingAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final RingProgressDrawable drawable;

    public final RingProgressDrawable.Ring ring;

    public RingAnimatorUpdateListener(RingProgressDrawable drawable, RingProgressDrawable.Ring ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator is built with ValueAnimator.ofFloat(0, 1), so the value is a Float in that
        // range.
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        this.drawable.updateRingColor(value, this.ring);
        this.drawable.applyAnimationFrame(value, this.ring, false);
        this.drawable.invalidateSelf();
    }
}
