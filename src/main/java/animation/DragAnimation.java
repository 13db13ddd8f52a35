/*
 * Lets a body follow a pointer through two springs, the action's springAnim and springBody on a
 * companion body, both aimed at target.position. startDrag places body and companion at the
 * pointer and starts the action, and updateDragPosition retargets both springs. setCurrentVelocity
 * stores the release speed and clears settled, so isAtRest reports rest and the frame loop ends
 * the action. After setBoundsRect the target is damped past the edges.
 */
package animation;

import android.graphics.RectF;

import math.Vector2;
import physics.Body;
import physics.Spring;
import motion.MotionUnits;

public final class DragAnimation extends BoundedAnimation<DragAnimation> {
    public Spring springBody;
    public Spring.Config config;
    /**
     * isAtRest returns its negation, so the drag is at rest whenever settled is false.
     */
    public boolean settled = false;

    public DragAnimation() {
        createDefaultSpringConfig();
        config = new Spring.Config();
        config.maxForce = 2000000.0f;
        config.frequency = 100.0f;
        setProperties(AnimationController.X_PROPERTY, AnimationController.Y_PROPERTY);
    }

    @Override
    public final boolean updateCollision() {
        // After a cancel the companion has left the world; a new one is built from the body.
        if (collision == null) bindTarget();
        if (super.updateCollision()) {
            springAnim.setTarget(target.position);
            if (springBody == null) {
                // springBody is created when missing (the first drag, or after a cancel); later
                // calls only rebind it to the current collision body.
                springBody = insertSpring(config, collision);
            } else springBody.setBody(collision);
            springBody.setTarget(target.position);
            collision.active = true;
            return true;
        }
        return false;
    }

    @Override
    public final void setPosition(Vector2 position) {
        body.setPosition(position);
        if (collision != null) collision.setPosition(position);
    }

    public final void startDrag(float posX, float posY) {
        // Pointer values are divided by MotionUnits.pixelsPerMeter to convert pixels into physics
        // units.
        float unit = MotionUnits.pixelsPerMeter;
        body.origin.x = 0.0f / unit;
        // Example: unit 110.5, posX 221 and posY 110.5 give origin.y 1.0 and a y position of 2.0
        // for body and companion; x is 0.
        body.origin.y = (posX - posY) / unit;
        body.linearVelocity.setZero();
        if (collision != null) collision.linearVelocity.setZero();
        target.position.x = 0.0f / unit;
        target.position.y = posX / unit;
        body.setPosition(target.position);
        if (collision != null) collision.setPosition(target.position);
        settled = true;
        updateCollision();
        // The base start is called directly since updateCollision has just run.
        super.start();
    }

    public final void setCurrentVelocity(float velocityX) {
        float startX = 0;
        float startY = velocityX;
        if (collision != null) {
            // Example: velocityX -3 with companion y velocity 0.5 gives startY 3; a y speed under
            // 1.19209290E-07F gives 0. Without a companion startY is velocityX.
            startX = ((Math.abs(0 - collision.linearVelocity.x) < 1.19209290E-07F)) ? 0
                    : (Math.abs(0) * (collision.linearVelocity.x / Math.abs(collision.linearVelocity.x)));

            startY = ((Math.abs(0 - collision.linearVelocity.y) < 1.19209290E-07F)) ? 0
                    : (Math.abs(velocityX) * (collision.linearVelocity.y / Math.abs(collision.linearVelocity.y)));
        }

        if (target.startVel == null) {
            target.startVel = new Vector2(startX, startY);
        } else {
            target.startVel.x = startX;
            target.startVel.y = startY;
        }
        settled = false;
    }

    /**
     * No effect until a spring exists; x is held at 0.
     */
    public final void updateDragPosition(float posY) {
        if (springAnim != null) {
            float unit = MotionUnits.pixelsPerMeter;
            target.position.x = 0 / unit;
            target.position.y = posY / unit;
            // In mode 1, set by setBoundsRect, a target past an edge is pulled back before both
            // springs take it.
            if (mode == 1) {
                updateEdgeFlags(target.position.x, target.position.y);
                target.position.x = applyResistanceX(target.position.x);
                target.position.y = applyResistanceY(target.position.y);
            }
            springAnim.setTarget(target.position);
            if (springBody != null) springBody.setTarget(target.position);
        }
    }

    @Override
    public final void markAnimating(Body body) {
        // The body passed in, the controller's ground from addAnimation, is activated only when a
        // spring config exists.
        if (this.springConfig != null) {
            body.active = true;
        }
    }

    @Override
    public final void calculateStartPosition() {
    }

    @Override
    public final void bindTarget() {
        Spring.Config springConfig = this.springConfig;
        if (springConfig != null) {
            springConfig.body = body;
        }
        // createBody gets the current collision body, possibly null; its result becomes the
        // collision body and config's body.
        Body companion = createBody("DragCompanion", collision);
        this.collision = companion;
        config.body = companion;
    }

    public final DragAnimation setBoundsRect(RectF rect) {
        if (!rect.isEmpty()) {
            if (boundsLimit == null) boundsLimit = new RectF();
            if (bounds == null) bounds = new RectF();
            // Pixels become physics units; an empty rect leaves bounds and mode unchanged.
            boundsLimit.set(rect.left / MotionUnits.pixelsPerMeter, rect.top / MotionUnits.pixelsPerMeter, rect.right / MotionUnits.pixelsPerMeter, rect.bottom / MotionUnits.pixelsPerMeter);
            mode = 1;
        }
        return this;
    }

    @Override
    public final void cancel() {
        super.cancel();
        if (springBody != null) {
            // Unlinked from the world, so updateCollision links a new one for the next drag.
            removeSpring(springBody);
            springBody = null;
        }
    }

    @Override
    public final boolean start() {
        updateCollision();
        return super.start();
    }

    @Override
    public final boolean end() {
        if (springBody != null) {
            // springBody is recycled but kept, so the next updateCollision rebinds it; only cancel
            // drops it.
            springBody.recycle();
        }
        return super.end();
    }

    @Override
    public final int getType() {
        // addAnimation cancels a queued drag on the same target when another drag is added.
        return 3;
    }

    @Override
    public final boolean isAtRest() {
        return !settled;
    }
}
