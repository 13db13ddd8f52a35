package anim;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

/**
 * The swipe row's easing curves. Id 0: a slide that eases out; id 1: a snap that overshoots a
 * little before it settles.
 */
public final class SwipeInterpolator implements TimeInterpolator {
    public final int id;
    private final PathInterpolator curve;

    public SwipeInterpolator(int id) {
        this.id = id;
        this.curve = id == 0 ? new PathInterpolator(0.3f, 0f, 0.1f, 1f) : new PathInterpolator(0.39f, 1.32f, 0.2f, 1f);
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
