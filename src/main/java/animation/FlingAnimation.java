/*
 * Throws the body with a start velocity under the bounds handling of BoundedAnimation and ends
 * once its linear velocity is near zero.
 */
package animation;

import math.Vector2;

public final class FlingAnimation extends BoundedAnimation<FlingAnimation> {

    public FlingAnimation() {
        this.startVelocity = new Vector2(0.0f, 0.0f);
    }

    public final boolean setValue(float velocityX) {
        // Both axes get velocityX; X_PROPERTY is the default property, and the action starts at
        // once.
        startVelocity.x = velocityX;
        startVelocity.y = velocityX;
        if (properties == null) {
            setProperties(AnimationController.X_PROPERTY);
        }
        return super.start();
    }

    @Override
    public final boolean start() {
        if (properties == null) {
            setProperties(AnimationController.X_PROPERTY);
        }
        return super.start();
    }

    @Override
    public final boolean end() {
        return super.end();
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final boolean isAtRest() {
        return isNearZero(body.linearVelocity);
    }
}
