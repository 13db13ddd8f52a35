/*
 * Drives the target's x and y scale from the spring's body, starting from scale 1.
 */
package animation;

import math.Vector2;
import motion.MotionUnits;

public final class SpringAnimation extends MotionAction<SpringAnimation> {
    public float velocityCap;

    public boolean useTarget = false;
    public Vector2 springTarget = new Vector2(0, 500f);

    public SpringAnimation() {
        this.velocityCap = Float.MAX_VALUE;
        createDefaultSpringConfig();
        setProperties(AnimationController.SCALE_X_PROPERTY, AnimationController.SCALE_Y_PROPERTY);
        setStartValue(1f, 1f);
    }

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public final void calculateStartPosition() {
        super.calculateStartPosition();
        addToActive();
        if (springAnim != null) {
            springAnim.setTarget(target.position);
        }
    }

    @Override
    public final void applyValues() {
        if (!started) return;
        if (useTarget) {
            springAnim.setTarget(springTarget);
        }

        // Example: spring center y 3 and body y 1 give alpha 5; times 110.5 pixels per unit that
        // is 552.5, and the scale property's 1/500 factor sets both scales to 1.105. Negative
        // results are held at 0.
        float alpha = springAnim.body.center.y * 2 - body.position.y;
        velocityCap = MotionUnits.pixelsPerMeter * alpha;
        if (velocityCap < 0) {
            velocityCap = 0;
        }
        properties[0].setScaledValue(target, velocityCap);
        properties[1].setScaledValue(target, velocityCap);
    }
}
