/*
 * Animates up to two numeric properties of a target by moving a physics Body and writing its
 * offset back as pixel values. Setup goes through setTarget and setProperties, each of which runs
 * initAnimatedBody to find or create the shared AnimationItem and Body once the controller is set.
 * start then seeds position and velocity through prepareStartVelocity and registers the action
 * with the controller's running list and frame clock. applyValues turns the body's offset from its
 * origin back into property values. end and cancel undo that registration and unlink any spring
 * that addToActive linked into the world.
 */
package animation;

import android.text.TextUtils;
import android.view.View;

import common.DebugLog;
import math.Vector2;
import motion.MotionUnits;
import physics.Body;
import physics.Spring;
import physics.World;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

/**
 * Drives one physics Body toward up to two FloatProperty values of a target. Pixel values and
 * world units convert through MotionUnits.pixelsPerMeter. T is the concrete subtype that the setters
 * return for chaining.
 */
public abstract class MotionAction<T> {
    /**
     * Size and position record for the target, shared with any other pending action on the same
     * targetObject.
     */
    public AnimationItem target;
    /**
     * The animated object, which may be a View, an AnimationItem or anything else;
     * initAnimatedBody compares it by reference.
     */
    public Object targetObject;
    public Runnable startRunnable;
    public Runnable endRunnable;

    /**
     * True while a spring from addToActive is linked into the world; it keeps a second one from
     * being inserted.
     */
    public boolean started = false;
    public boolean running = false;
    public AnimationController animationHandler = null;

    /**
     * May be shared with other pending actions on the same item and value type, so zeroing its
     * velocity in end affects them too.
     */
    public Body body;
    public Spring springAnim = null;

    /**
     * Start value in pixels; when startValueSet is false, prepareStartVelocity replaces it with
     * the properties' current values.
     */
    public Vector2 startValue = null;
    public Vector2 startVelocity = null;
    public boolean startValueSet = false;
    /**
     * -1 means unset; otherwise prepareStartVelocity applies it to the body, and end restores
     * originalDamping, which is captured when the body is bound.
     */
    public float initialDamping = -1f;
    public float originalDamping = -1f;

    /**
     * Two slots ordered by FloatProperty.index; slot 1 is null for a single-property action.
     */
    public FloatProperty[] properties;
    public Spring.Config springConfig;

    public abstract int getType();

    /**
     * Returns false when the action is already running, or when the target still has a zero width
     * or height after the View's size has been tried. Registration with the controller is skipped
     * when this action is already listed and the controller is running, but running is set and
     * startRunnable runs either way.
     */
    public boolean start() {
        int i = 0;
        if (!running) {
            // A View target with no recorded size takes its current laid-out size, which also
            // resizes the body.
            if (target.width <= 0 || target.height <= 0) {
                if (targetObject instanceof View) {
                    View targetView = (View) targetObject;
                    setPosition(targetView.getWidth(), ((View) targetObject).getHeight());
                }
            }
            if (target.width != 0 && target.height != 0) {
                prepareStartVelocity();
                AnimationController handler = animationHandler;
                if (!handler.runningAnimations.contains(this) || !handler.isRunning) {
                    // End other running actions that drive the same target and body
                    for (; i < handler.runningAnimations.size(); i++) {
                        MotionAction other = handler.runningAnimations.valueAt(i);
                        if (other != null && other.targetObject == targetObject && other.body == body && other.end()) {
                            // end removes other from the list, so the next element moves into slot
                            // i and the index steps back to visit it.
                            i--;
                        }
                    }
                    handler.runningAnimations.add(this);
                    FrameClock scheduler = handler.frameScheduler;
                    // The frame callback is posted only while isRegistered is false, so repeated
                    // starts queue one callback; nothing is posted when the clock has no listener.
                    if (scheduler != null && !scheduler.isRegistered && scheduler.listener != null) {
                        scheduler.choreographer.postFrameCallback(scheduler.frameCallback);
                        scheduler.isRegistered = true;
                    }
                    handler.isRunning = true;
                    HashMap<MotionAction, ActionListener> listeners = handler.animationListeners;
                    ActionListener listener;
                    if (listeners != null) {
                        listener = listeners.get(this);
                    } else {
                        listener = null;
                    }
                    if (listener != null) {
                        listener.onStart();
                    }
                }
                running = true;
                if (startRunnable != null) {
                    startRunnable.run();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only if running and returns whether it did. Velocities are zeroed so a later start does
     * not carry old motion, damping is restored, and the listener is told after the action has
     * left the running list.
     */
    public boolean end() {
        if (running) {
            running = false;
            int type = this.getType();
            // Type 3, which toString names Drag, keeps the item's startVel, the value
            // prepareStartVelocity reads for every action on that item.
            if (type != 3) {
                if (target.startVel != null) {
                    target.startVel.setZero();
                }
            }
            if (startVelocity != null) {
                startVelocity.setZero();
            }
            body.linearVelocity.setZero();
            if (originalDamping != -1f) {
                body.linearDamping = originalDamping;
            }
            // The spring leaves the world as in cancel(), so the next start links a new one.
            if (started) {
                removeSpring(springAnim);
                springAnim = null;
                started = false;
            }

            AnimationController handler = animationHandler;
            handler.runningAnimations.remove(this);
            HashMap<MotionAction, ActionListener> listeners = handler.animationListeners;
            ActionListener listener;
            if (listeners != null) {
                listener = listeners.get(this);
            } else {
                listener = null;
            }
            if (listener != null) {
                listener.onStop(this);
            }
            if (endRunnable != null) {
                endRunnable.run();
            }
            return true;
        }
        return false;
    }

    /**
     * Fills the slots by FloatProperty.index: passing an index-1 property and then an index-0
     * property stores them swapped, so slot 0 holds the index-0 one. Two properties are stored
     * only when the first has index 0 or 1. Any count other than one or two leaves the slots
     * unchanged.
     */
    public final T setProperties(FloatProperty... properties) {
        int count = properties.length;
        if (this.properties == null) {
            this.properties = new FloatProperty[2];
        }

        if (count == 2) {
            if (properties[0].index == 0) {
                this.properties[0] = properties[0];
                this.properties[1] = properties[1];
            } else if (properties[0].index == 1) {
                this.properties[1] = properties[0];
                this.properties[0] = properties[1];
            }
        } else if (count == 1) {
            this.properties[0] = properties[0];
            this.properties[1] = null;
        }

        initAnimatedBody();
        return (T) this;
    }

    /**
     * One value is used for both axes, so setStartValue(40f) gives (40, 40); an empty call throws
     * ArrayIndexOutOfBoundsException. startValueSet stops prepareStartVelocity from reading the
     * current values over this one.
     */
    public final T setStartValue(float... values) {
        if (startValue == null) {
            startValue = new Vector2(0, 0);
        }

        if (values.length == 1) {
            startValue.x = values[0];
            startValue.y = values[0];
        } else {
            startValue.x = values[0];
            startValue.y = values[1];
        }
        startValueSet = true;
        return (T) this;
    }

    /**
     * Pixel velocity, with one value filling both axes; prepareStartVelocity replaces it whenever
     * the target item carries a startVel.
     */
    public final T setStartVelocity(float... o) {
        if (startVelocity == null) {
            startVelocity = new Vector2(0, 0);
        }

        if (o.length == 1) {
            startVelocity.x = o[0];
            startVelocity.y = o[0];
        } else {
            startVelocity.x = o[0];
            startVelocity.y = o[1];
        }
        return (T) this;
    }

    /**
     * Has no effect until a config exists, for example from createDefaultSpringConfig; a linked
     * spring gets the new values as well.
     */
    public final T setSpringStiffnessAndDamping(float stiffness, float damping) {
        if (springConfig != null) {
            springConfig.stiffness = stiffness;
            springConfig.damping = damping;

            if (springAnim != null) {
                springAnim.config.stiffness = stiffness;
                springAnim.config.damping = damping;
            }
        }
        return (T) this;
    }

    /**
     * Sets a size in pixels: the item keeps pixels and the body gets world units, so 200 by 50
     * pixels at a hypothetical 100 pixels per meter gives a 2 by 0.5 body.
     */
    public T setPosition(float x, float y) {
        if (target != null) {
            target.width = x;
            target.height = y;
        }
        if (body != null) {
            float pixelsPerMeter = MotionUnits.pixelsPerMeter;
            body.setSize(x / pixelsPerMeter, y / pixelsPerMeter);
        }
        return (T) this;
    }

    public void bindTarget() {
        if (springConfig != null) {
            springConfig.body = body;
        }
    }

    /**
     * The spring is unlinked before end, so it is removed even when the action is not running; end
     * then finds started false and skips its own removal.
     */
    public void cancel() {
        if (started) {
            removeSpring(springAnim);
            springAnim = null;
            started = false;
        }
        end();
    }

    /**
     * Each velocity component must be negligible. With a spring linked, the summed x and y
     * distances to the spring target must be negligible too; without one, only velocity counts.
     */
    public boolean isAtRest() {
        if (isNearZero(body.linearVelocity)) {
            Vector2 position = body.position;
            boolean inRestPosition;
            if (springAnim != null) {
                float distance = Math.abs(springAnim.config.target.x - position.x);
                inRestPosition = MotionUnits.isNegligible(Math.abs(springAnim.config.target.y - position.y) + distance);
            } else {
                inRestPosition = true;
            }
            if (inRestPosition) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new target rebinds only while no body is bound, because initAnimatedBody returns early
     * once body is set.
     */
    public final T setTarget(Object target) {
        this.targetObject = target;
        initAnimatedBody();
        return (T) this;
    }

    /**
     * Returns false if a spring is already linked, or when the config or body is null.
     */
    public final boolean addToActive() {
        if (started) return false;

        springAnim = insertSpring(springConfig, body);
        if (springAnim != null) {
            started = true;
            return true;
        }
        return false;
    }

    /**
     * The spring's target becomes the body's origin, the point isAtRest measures against. The
     * spring is pushed onto the head of the world's doubly linked list in constant time.
     */
    public final Spring insertSpring(Spring.Config config, Body anchored) {
        if (config != null && anchored != null) {
            config.target.set(anchored.origin);
            World world = animationHandler.world;
            Spring spring = new Spring(world.tempVector, config);
            // Link the new spring in at the head of the world's list
            spring.prev = null;
            Spring head = world.springList;
            spring.next = head;
            if (head != null) {
                head.prev = spring;
            }
            world.springList = spring;
            world.springCount++;
            return spring;
        }
        return null;
    }

    /**
     * Unlinks from both neighbours and moves the world's head when this spring was first, then
     * recycles it; a null spring or an empty world changes nothing.
     */
    public final void removeSpring(Spring springAnim) {
        World world = animationHandler.world;
        if (world.springCount > 0 && springAnim != null) {
            Spring prev = springAnim.prev;
            if (prev != null) {
                prev.next = springAnim.next;
            }
            Spring next = springAnim.next;
            if (next != null) {
                next.prev = prev;
            }
            if (springAnim == world.springList) {
                world.springList = next;
            }
            springAnim.recycle();
            world.springCount--;
        }
    }

    /**
     * Returns -1 when no properties are set, which looks the same as a real value of -1.
     */
    public final float getCurrentValue() {
        if (properties == null) return -1f;
        return properties[0].getValue(target);
    }

    /**
     * Returns the value of whichever slot holds the property named y, or -1 when neither slot
     * does.
     */
    public final float getYPosition() {
        if (TextUtils.isEmpty("y")) return -1f;
        if (properties == null) return -1f;
        if (properties[0] != null && properties[0].name.equals("y")) {
            return properties[0].getValue(target);
        } else if (properties[1] != null && properties[1].name.equals("y")) {
            return properties[1].getValue(target);
        }
        return -1f;
    }

    /**
     * Replaces any existing config, so values set earlier through setSpringStiffnessAndDamping are
     * dropped.
     */
    public final void createDefaultSpringConfig() {
        Spring.Config config = new Spring.Config();
        springConfig = config;
        config.stiffness = 3.0F;
        config.damping = 0.4F;
    }

    /**
     * Seeds the body before start in this order: optional damping, then the start position, then
     * the start velocity converted from pixels to world units.
     */
    public void prepareStartVelocity() {

        if(initialDamping != -1f) {
            body.linearDamping = initialDamping;
        }

        // With no explicit start value, the current property values are read, and a single
        // property is copied to both axes.
        if (!startValueSet) {
            startValue = new Vector2(0, 0);

            startValue.x = properties[0].getValue(target);
            startValue.y = startValue.x;

            if (properties[1] != null) {
                startValue.y = properties[1].getValue(target);
            }
        }

        DebugLog.log("updateStartValue mStartValue =:" + startValue);
        calculateStartPosition();

        // The item's startVel overrides any set start velocity. With one property the axis is
        // chosen by index, x for 0 or -1 and y otherwise, and copied to both components: startVel
        // (10, 300) with an index-1 property gives (300, 300).
        if (target.startVel != null && properties[1] == null) {
            if (properties[0].index != 0 && properties[0].index != -1) {
                startVelocity = new Vector2(target.startVel.y, target.startVel.y);
            } else {
                startVelocity = new Vector2(target.startVel.x, target.startVel.x);
            }
        } else if (target.startVel != null) {
            startVelocity = new Vector2(target.startVel);
        }

        if (startVelocity != null) {
            DebugLog.log("mStartVel =:" + startVelocity + ",mOriginLinearDamping =:" + originalDamping
                    + ",pixelToMeter(mStartVel.mY) =:" + startVelocity.y / MotionUnits.pixelsPerMeter);
            // At a hypothetical 100 pixels per meter, a pixel velocity of 300 becomes 3 world
            // units.
            body.linearVelocity.x = startVelocity.x / MotionUnits.pixelsPerMeter;
            body.linearVelocity.y = startVelocity.y / MotionUnits.pixelsPerMeter;
        }
    }

    public final boolean isNearZero(Vector2 vector) {
        return MotionUnits.isNegligible(Math.abs(vector.x)) && MotionUnits.isNegligible(Math.abs(vector.y));
    }

    /**
     * Stores the body's offset from its origin, in world units, into target.position, where
     * applyValues reads it.
     */
    public void computeRelativeVelocity() {
        target.position.x = body.position.x - body.origin.x;
        target.position.y = body.position.y - body.origin.y;
    }

    /**
     * Activates the given body only when this action has a spring config.
     */
    public void markAnimating(Body body) {
        if (springConfig != null) {
            Objects.requireNonNull(springConfig);
            body.active = true;
        }
    }

    /**
     * Copies this body's size, damping and position into copy, plus its velocity when copy's
     * bodyType is not 0. A new body is made through the controller when copy is null, and the
     * result is left inactive.
     */
    public final Body createBody(String name, Body copy) {
        if (copy == null) {
            copy = animationHandler.addBody(body.position, body.bodyType, body.valueType, body.width, body.height, name);
        } else {
            copy.setSize(body.width, body.height);
        }
        copy.linearDamping = body.linearDamping;
        Vector2 velocity = body.linearVelocity;
        if (copy.bodyType != 0) {
            Vector2 copiedVelocity = copy.linearVelocity;
            Objects.requireNonNull(copiedVelocity);
            copiedVelocity.x = velocity.x;
            copiedVelocity.y = velocity.y;
        }
        copy.setPosition(body.position);
        copy.active = false;
        return copy;
    }

    /**
     * A body still at its start position gives back startValue when the scale is 1, because
     * calculateStartPosition added the same origin that this step subtracts.
     */
    public void applyValues() {

        computeRelativeVelocity();
        properties[0].setScaledValue(target, MotionUnits.pixelsPerMeter * target.position.x);
        if (properties[1] != null) {
            properties[1].setScaledValue(target, MotionUnits.pixelsPerMeter * target.position.y);
        }
    }

    /**
     * World position is the pixel start value in world units plus the origin, divided by the first
     * property's scale on both axes; for example start x 50, 100 pixels per meter, origin x 2 and
     * scale 1 give 2.5.
     */
    public void calculateStartPosition() {
        target.position.x = startValue.x / MotionUnits.pixelsPerMeter + body.origin.x;
        target.position.y = startValue.y / MotionUnits.pixelsPerMeter + body.origin.y;

        target.position.x /= properties[0].scale;
        target.position.y /= properties[0].scale;

        body.setPosition(target.position);
    }

    /**
     * Binding happens only when a controller and a first property exist and no body is bound yet;
     * once a body is set, later calls do nothing.
     */
    public final void initAnimatedBody() {
        if (animationHandler == null) return;

        if (properties[0] == null) {
            return;
        }

        if (body != null) {
            return;
        }

        AnimationItem item;
        Object target = targetObject;
        Iterator iterator = animationHandler.pendingAnimations.iterator();

        // Reuse the item of another action on the same target, else create one
        do {
            if (!iterator.hasNext()) {
                // A View item starts from its measured size and its current x and y in pixels. Any
                // other target that is not an AnimationItem gets a placeholder sized one world
                // unit square.
                if (target instanceof View) {
                    View view = (View) target;
                    item = new AnimationItem<>(target);
                    float width = view.getMeasuredWidth();
                    float height = view.getMeasuredHeight();

                    item.width = width;
                    item.height = height;

                    float x = view.getX();
                    float y = view.getY();
                    item.startPos.x = x;
                    item.startPos.y = y;

                } else if (target instanceof AnimationItem) {
                    item = (AnimationItem) target;
                } else {
                    item = new AnimationItem<>(null);
                    item.width = MotionUnits.pixelsPerMeter;
                    item.height = MotionUnits.pixelsPerMeter;
                }

                break;
            }

            MotionAction actor = (MotionAction) iterator.next();
            item = actor.target;
        } while(item == null || item.target != target);

        this.target = item;

        AnimationController handler = animationHandler;
        int type = properties[0].valueType;
        iterator = handler.pendingAnimations.iterator();

        // Reuse the body of another action with the same item and type, else create one
        MotionAction actor;
        do {
            if (!iterator.hasNext()) {
                Vector2 position = handler.world.tempVector;
                position.x = item.startPos.x / MotionUnits.pixelsPerMeter;
                position.y = item.startPos.y / MotionUnits.pixelsPerMeter;
                String bodyName;
                switch (type) {
                    case 0:
                        bodyName = "custom";
                        break;
                    case 1:
                        bodyName = "position";
                        break;
                    case 2:
                        bodyName = "scale";
                        break;
                    case 3:
                        bodyName = "rotation";
                        break;
                    case 4:
                        bodyName = "alpha";
                        break;
                    default:
                        bodyName = "undefine";
                        break;
                }

                // A new body starts at the item's pixel start position converted to world units,
                // with bodyType 1.
                Body newBody = handler.addBody(position, 1, type, item.width / MotionUnits.pixelsPerMeter, item.height / MotionUnits.pixelsPerMeter, bodyName);
                newBody.active = true;
                this.body = newBody;

                // Recorded so end can restore this damping after prepareStartVelocity has applied
                // initialDamping.
                this.originalDamping = body.linearDamping;
                bindTarget();
                return;
            }

            actor = (MotionAction) iterator.next();
        } while(actor.target == null || actor.body == null || actor.target != item || actor.body.valueType != type);

        this.body = actor.body;
        this.originalDamping = body.linearDamping;
        bindTarget();
    }

    @Override
    public final String toString() {
        // The names follow the numbers getType returns; for example 3 prints Drag.
        StringBuilder builder = new StringBuilder("Action{ type=");
        String typeName;
        switch (this.getType()) {
            case 1:
                typeName = "Fling";
                break;
            case 2:
                typeName = "Restrict";
                break;
            case 3:
                typeName = "Drag";
                break;
            case 4:
                typeName = "Press";
                break;
            case 5:
                typeName = "Spring";
                break;
            default:
                typeName = "undefine";
        }
        return builder.append(typeName).append(", mTarget =:").append(this.targetObject).append(", mBody =:").append(this.body).append("}@").append(this.hashCode()).toString();
    }
}
