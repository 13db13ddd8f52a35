/*
 * Keeps an action's body inside a rectangle in one of three ways chosen by mode: 0 clamps the
 * target position and zeroes velocity on a crossed axis, 1 pulls the body back toward a crossed
 * edge, and 2 binds the spring to a separate collision body aimed at the clamped position
 * collisionPos. prepareStartVelocity fits bounds from boundsLimit and the body's size and readies
 * the collision body. computeRelativeVelocity then applies the mode using edgeFlags from
 * updateEdgeFlags. end and cancel reset the flags.
 */
package animation;

import android.graphics.RectF;

import math.Vector2;
import physics.Body;

public abstract class BoundedAnimation<T> extends MotionAction<T> {
    public RectF bounds; // 边界，经过转换后与动画坐标空间一致
    public RectF boundsLimit; // 边界限制
    public int edgeFlags = 0; // 越界标志：1 左，2 上，4 右，8 下
    public int mode = 0; // 0 夹紧到边界，1 越界阻尼，2 使用碰撞体

    /**
     * These latch on the first pass over an edge in mode 2; afterwards the target takes the
     * collision body's coordinate on that axis.
     */
    public boolean hitX = false;
    public boolean hitY = false;
    public Body collision = null;
    public Vector2 collisionPos = new Vector2(0, 0);
    public float resistance = 0.75f;

    /**
     * Left and right exclude each other, as do top and bottom. Example: x below bounds.left and y
     * above bounds.bottom give 1 | 8 = 9.
     */
    public final void updateEdgeFlags(float x, float y) {
        edgeFlags = 0;
        if (x < bounds.left) {
            edgeFlags = edgeFlags | 1 << 0;
        } else if (x > bounds.right) {
            edgeFlags = edgeFlags | 1 << 2;
        }
        if (y < bounds.top) {
            edgeFlags = edgeFlags | 1 << 1;
        } else if (y > bounds.bottom) {
            edgeFlags = edgeFlags | 1 << 3;
        }
    }

    /**
     * Clamps to bounds, but only while boundsLimit is non-empty.
     */
    public final float clampX(float x) {
        if (hasBounds()) {
            return x < bounds.left
                    ? bounds.left
                    : x > bounds.right
                            ? bounds.right
                            : x;
        }
        return x;
    }

    public final float clampY(float y) {
        if (hasBounds()) {
            return y < bounds.top
                    ? bounds.top
                    : y > bounds.bottom
                            ? bounds.bottom
                            : y;
        }
        return y;
    }

    /**
     * Keeps 1 - resistance of the overshoot. Example: bounds.left 1, value 0.6, resistance 0.75
     * gives 0.6 - 0.75 * (0.6 - 1) = 0.9, so 0.4 past the edge becomes 0.1.
     */
    public final float applyResistanceX(float velocity) {
        if (((edgeFlags >> 0) & 0x1) != 0) {
            velocity = velocity - resistance * (velocity - bounds.left);
        } else if (((edgeFlags >> 2) & 0x1) != 0) {
            velocity = velocity - resistance * (velocity - bounds.right);
        }
        return velocity;
    }

    /**
     * The same as applyResistanceX for the top and bottom edges.
     */
    public final float applyResistanceY(float value) {
        if (((edgeFlags >> 1) & 0x1) != 0) {
            value = value - resistance * (value - bounds.top);
        } else if (((edgeFlags >> 3) & 0x1) != 0) {
            value = value - resistance * (value - bounds.bottom);
        }
        return value;
    }

    public final boolean hasBounds() {
        return boundsLimit != null && !boundsLimit.isEmpty();
    }

    @Override
    public final void computeRelativeVelocity() {
        if (hasBounds()) {
            // velocity is body.position itself, so the mode 1 writes move the body.
            Vector2 velocity = body.position;
            updateEdgeFlags(velocity.x, velocity.y);
            // Mode 0 returns without calling super.computeRelativeVelocity.
            if (mode == 0) {
                target.position.x = (body.position.x - body.origin.x);
                target.position.y = (body.position.y - body.origin.y);
                if (isPastX()) {
                    body.linearVelocity.x = 0;
                    // target.position is relative to the body's origin, so the origin is
                    // subtracted from the clamped value too.
                    target.position.x = clampX(body.position.x) - body.origin.x;
                }
                if (isPastY()) {
                    body.linearVelocity.y = 0;
                    target.position.y = clampY(body.position.y) - body.origin.y;
                }
                return;
            } else if (mode == 1) {
                velocity = body.position;
                velocity.x = (applyResistanceX(velocity.x));
                velocity.y = applyResistanceY(velocity.y);
            } else if (mode == 2) {
                target.position.set(body.position);

                // x
                if (!hitX) {
                    collisionPos.x = clampX(target.position.x);
                } else {
                    target.position.x = collision.position.x;
                }
                if (isPastX()) {
                    hitX = true;
                }

                // y
                if (!hitY) {
                    collisionPos.y = clampY(target.position.y);
                } else {
                    target.position.y = collision.position.y;
                }
                if (isPastY()) {
                    hitY = true;
                }

                setPosition(target.position);
            }
        }
        super.computeRelativeVelocity();
    }

    @Override
    public void cancel() {
        // The spring is removed only if the action started. end() then clears the flags. The
        // collision body leaves the world, so a later start builds a new one, and a second cancel
        // finds null, which removeBody ignores.
        if (started) {
            removeSpring(springAnim);
            springAnim = null;
            started = false;
        }
        end();
        edgeFlags = 0;
        hitX = false;
        hitY = false;
        animationHandler.removeBody(collision);
        collision = null;
    }

    /**
     * The spring goes to the collision body aimed at collisionPos in mode 2, otherwise to the
     * body; the result is false only if no spring exists after addToActive.
     */
    public boolean updateCollision() {
        if (springAnim == null) {
            addToActive();
        }
        if (springAnim != null) {
            if (mode == 2) {
                springAnim.setBody(collision);
                springAnim.setTarget(collisionPos);
            } else {
                springAnim.setBody(body);
            }
            return true;
        }
        return false;
    }

    /**
     * The collision body moves along only when a spring exists.
     */
    public void setPosition(Vector2 position) {
        body.setPosition(position);
        if (springAnim != null) {
            springAnim.setTarget(collisionPos);
            collision.setPosition(position);
        }
    }

    @Override
    public final T setPosition(float x, float y) {
        super.setPosition(x, y);
        if (collision != null) {
            collision.setSize(body.width, body.height);
        }
        return (T) this;
    }

    @Override
    public final void prepareStartVelocity() {
        super.prepareStartVelocity();
        // 初始化参数
        if (bounds != null) {
            // Example: boundsLimit 0 to 10, width 2 and origin.x 1 give bounds 1 to 9, so keeping
            // the origin point there keeps the whole body within 0 to 10.
            bounds.set(boundsLimit.left + body.origin.x, boundsLimit.top + body.origin.y, boundsLimit.right - (body.width - body.origin.x), boundsLimit.bottom - (body.height - body.origin.y));
        }
        if (mode == 2) {
            if (collision == null) {
                collision = createBody("BoundsCollision", null);
            } else {
                // A reused collision body takes the body's center, position and, unless its
                // bodyType is 0, velocity.
                collision.center = body.center;
                if (collision.bodyType != 0) {
                    collision.linearVelocity.x = body.linearVelocity.x;
                    collision.linearVelocity.y = body.linearVelocity.y;
                }
                collision.setPosition(body.position);
            }
            collision.active = true;

            Vector2 velocity = body.position;
            updateEdgeFlags(velocity.x, velocity.y);
            // A body already outside the bounds counts as an immediate hit on that axis.
            hitX = isPastX();
            hitY = isPastY();
            collisionPos.x = clampX(body.position.x);
            collisionPos.y = clampY(body.position.y);

            updateCollision();
        }
    }

    /**
     * This only deactivates the collision body; cancel removes it from the world.
     */
    @Override
    public boolean end() {
        if (collision != null)
            collision.active = false;
        edgeFlags = 0;
        hitX = false;
        hitY = false;
        return super.end();
    }

    /**
     * True when the left or right flag is set.
     */
    public final boolean isPastX() {
        return ((((edgeFlags >> 0) & 0x1) != 0) || (((edgeFlags >> 2) & 0x1) != 0));
    }

    public final boolean isPastY() {
        return ((((edgeFlags >> 1) & 0x1) != 0) || (((edgeFlags >> 3) & 0x1) != 0));
    }
}
