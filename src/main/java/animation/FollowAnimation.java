/*
 * Drives the target toward a point given in pixels through the action's spring, with X_PROPERTY as
 * default, retargeting while running and starting otherwise.
 */
package animation;

import math.Vector2;
import motion.MotionUnits;

/**
 * Moves the target toward a point by a spring.
 */
public final class FollowAnimation extends MotionAction<FollowAnimation> {
    public Vector2 targetPos;
    public Vector2 smoothed;

    public FollowAnimation() {
        createDefaultSpringConfig();
        targetPos = new Vector2(0, 0);
    }

    public final boolean setTarget(float x, float y) {
        targetPos.x = x;
        targetPos.y = y;
        if (running) {
            updateSmoothed();
            return true;
        } else {
            return start();
        }
    }

    public final void updateSmoothed() {
        springAnim.setBody(body);
        if (smoothed == null) smoothed = new Vector2(0, 0);
        float unit = MotionUnits.pixelsPerMeter;
        // Example: pixelsPerMeter 110.5, targetPos.x 221 and origin.x 0 give 2.0, divided by scale
        // 1 for position properties.
        smoothed.x = (targetPos.x / unit + body.origin.x) / properties[0].scale;
        smoothed.y = (targetPos.y / unit + body.origin.y) / properties[0].scale;
        springAnim.setTarget(smoothed);
    }

    @Override
    public final void prepareStartVelocity() {
        super.prepareStartVelocity();
        if (properties == null) setProperties(AnimationController.X_PROPERTY);
        // updateSmoothed runs only once addToActive succeeds, since it uses springAnim.
        if (springAnim == null) {
            if (addToActive()) {
                updateSmoothed();
            }
        } else {
            updateSmoothed();
        }
    }

    @Override
    public final int getType() {
        return 5;
    }
}
