/*
 * Advances the ring spinner by one cycle each time its animator repeats. It forces the final
 * frame, saves the ring's trims and rotation as the starting point of the next cycle, and moves to
 * the next color. When the drawable's restart flag is set, it ends the short restart pass and
 * relaunches the animator with the normal 1332 ms cycle. Otherwise it increments rotationOffset so
 * the canvas angle keeps climbing. onAnimationStart resets that offset to zero.
 */
package app.progress;

import android.animation.Animator;

public final class RingAnimatorListener implements Animator.AnimatorListener {

    public final RingProgressDrawable drawable;

    public final RingProgressDrawable.Ring ring;

    public RingAnimatorListener(RingProgressDrawable ringProgressDrawable, RingProgressDrawable.Ring ring) {
        this.drawable = ringProgressDrawable;
        this.ring = ring;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // Passes progress 1 with resetAnimation true, because applyAnimationFrame skips a progress
        // of exactly 1 otherwise.
        this.drawable.applyAnimationFrame(1.0f, this.ring, true);
        RingProgressDrawable.Ring ring = this.ring;
        ring.startTrimPrevious = ring.startTrim;
        ring.endTrimPrevious = ring.endTrim;
        ring.rotationPrevious = ring.rotation;
        // Wraps around: with three colors, index 2 goes back to 0.
        ring.setColorIndex((ring.colorIndex + 1) % ring.colors.length);
        RingProgressDrawable ringProgressDrawable = this.drawable;
        if (ringProgressDrawable.restart) {
            ringProgressDrawable.restart = false;
            // The flag is cleared before the relaunch; start then calls onAnimationStart, which
            // zeroes rotationOffset for the fresh run.
            animation.cancel();
            animation.setDuration(1332L);
            animation.start();
            if (this.ring.showArrow) {
                this.ring.showArrow = false;
                return;
            }
            return;
        }
        // Each repeat adds one, so the canvas angle (progress + offset) * 216 continues from 216
        // towards 432 degrees instead of jumping back to 0.
        ringProgressDrawable.rotationOffset += 1.0f;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.drawable.rotationOffset = 0.0f;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }
}
