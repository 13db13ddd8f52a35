/*
 * Runs motion actions on Android views over a small physics world, one step per display frame.
 * addAnimation binds an action to this controller and the ground body and queues it in
 * pendingAnimations, replacing a queued action of the same type on the same target. doFrame,
 * reached through FrameClock, steps the world by a fixed interval and lets each action in
 * runningAnimations write its values through the View properties declared here. It reposts itself
 * while any action runs. clear tears everything down, after which doFrame returns at once.
 */
package animation;

import android.content.Context;
import android.util.ArraySet;
import android.view.View;
import android.view.WindowManager;

import math.Vector2;
import physics.Body;
import physics.World;
import motion.MotionUnits;

import java.util.HashMap;

/**
 * Keeps the motion actions started for a context and the physics world their bodies live in.
 */
public final class AnimationController implements FrameClock.FrameListener {
    /**
     * Shared property objects: valueType 1 for position and 2 for scale, index 0 for the x axis
     * and 1 for y.
     */
    public static final PropertyX X_PROPERTY = new PropertyX();
    public static final PropertyY Y_PROPERTY = new PropertyY();
    public static final PropertyScaleX SCALE_X_PROPERTY = new PropertyScaleX();
    public static final PropertyScaleY SCALE_Y_PROPERTY = new PropertyScaleY();

    /**
     * The object must be an AnimationItem whose target is a View, or the casts throw
     * ClassCastException.
     */
    private static final class PropertyX extends FloatProperty<Object> {
        PropertyX() {
            super("x", 1, 0);
        }

        @Override
        public float getValue(Object object) {
            AnimationItem<View> b = (AnimationItem<View>) object;
            View view = b.target;
            return view.getX();
        }

        @Override
        public void setValue(Object object, float value) {
            AnimationItem<View> b = (AnimationItem<View>) object;
            View view = b.target;
            view.setX(value);
        }
    }

    private static final class PropertyY extends FloatProperty<Object> {
        PropertyY() {
            super("y", 1, 1);
        }

        @Override
        public float getValue(Object object) {
            AnimationItem<View> b = (AnimationItem<View>) object;
            View view = b.target;
            return view.getY();
        }

        @Override
        public void setValue(Object object, float value) {
            AnimationItem<View> b = (AnimationItem<View>) object;
            View view = b.target;
            view.setY(value);
        }
    }

    private static final class PropertyScaleX extends FloatProperty<Object> {
        PropertyScaleX() {
            super("scaleX", 2, 0);
        }

        @Override
        public float getValue(Object object) {
            AnimationItem<View> b = (AnimationItem<View>) object;
            View view = b.target;
            return view.getScaleX();
        }

        @Override
        public void setValue(Object object, float value) {
            AnimationItem<View> b = (AnimationItem<View>) object;
            View view = b.target;
            view.setScaleX(value);
        }
    }

    private static final class PropertyScaleY extends FloatProperty<Object> {
        PropertyScaleY() {
            super("scaleY", 2, 1);
        }

        @Override
        public float getValue(Object object) {
            AnimationItem<View> b = (AnimationItem<View>) object;
            View view = b.target;
            return view.getScaleY();
        }

        @Override
        public void setValue(Object object, float value) {
            AnimationItem<View> b = (AnimationItem<View>) object;
            View view = b.target;
            view.setScaleY(value);
        }
    }

    public boolean isRunning = false;

    public FrameClock frameScheduler;
    public final ArraySet<MotionAction> runningAnimations;
    public final ArraySet<MotionAction> pendingAnimations;

    public World world;
    public Body ground;
    public final Context context;

    public AnimationController(Context context) {
        // The application context is kept when there is one, so the controller does not hold the
        // caller's context.
        Context applicationContext = context.getApplicationContext();
        context = applicationContext != null ? applicationContext : context;
        this.runningAnimations = new ArraySet<>(1);
        this.pendingAnimations = new ArraySet<>(1);
        this.context = context;
        this.frameScheduler = new FrameClock();
        this.frameScheduler.listener = this;

        // These are static fields, so each new controller overwrites them for all. Example:
        // density 2 gives 2 * 55 + 0.5 = 110.5 pixels per physics unit and a threshold of 0.1 /
        // 110.5; a 60 Hz display gives a frame interval of 1/60 second.
        MotionUnits.pixelsPerMeter = context.getResources().getDisplayMetrics().density * 55.0F + 0.5F;
        MotionUnits.valueThreshold = 0.1F / MotionUnits.pixelsPerMeter;
        MotionUnits.frameInterval = 1f / ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();

        this.world = new World();
        ground = addBody(new Vector2(0, 0), 0, 100, 0.0F, 0.0F, "Ground");
    }

    public HashMap<MotionAction, ActionListener> animationListeners;

    /**
     * doFrame looks up an action's updater here after that action applies its values;
     * tagAnimations fills it.
     */
    public HashMap<MotionAction, ActionUpdater> animationTags;

    public final <T extends MotionAction> T addAnimation(T animation) {
        // This must come first, because markAnimating's argument is read through this field.
        animation.animationHandler = this;
        animation.initAnimatedBody();
        animation.markAnimating(animation.animationHandler.ground);

        boolean canceled;
        // Example: with a fling on view A queued, adding another fling on A removes and cancels
        // the old one, while a drag on A or a fling on view B stays. After a removal i steps back,
        // so the element shifted into the freed slot is still checked.
        for (int i = 0; i < pendingAnimations.size(); i++) {
            MotionAction pendingAnimation = pendingAnimations.valueAt(i);
            canceled = false;
            if (pendingAnimation != null) {
                if (pendingAnimation.targetObject == animation.targetObject
                        && pendingAnimation.getType() == animation.getType()) {
                    // 未结束的动画队列中相同类型的动画只保留最新的，之前的会立即收到取消事件
                    canceled = pendingAnimations.remove(pendingAnimation);

                    if (canceled) {
                        pendingAnimation.cancel();
                    }
                    if (canceled) i--;
                }
            }
        }
        pendingAnimations.add(animation);
        return animation;
    }

    /**
     * One listener per action; a later call for the same action replaces it. tagAnimations works
     * the same way for updaters.
     */
    public final void putListener(MotionAction motionAction, ActionListener motionListener) {
        if (animationListeners == null) {
            animationListeners = new HashMap<>(1);
        }
        animationListeners.put(motionAction, motionListener);
    }

    public final void tagAnimations(ActionUpdater motionUpdater, MotionAction... motionActions) {
        if (animationTags == null) {
            animationTags = new HashMap<>(1);
        }
        for (MotionAction action : motionActions) {
            animationTags.put(action, motionUpdater);
        }
    }

    /**
     * Inserting at the head takes constant time and leaves bodyList ordered newest first.
     */
    public final Body addBody(Vector2 position, int bodyType, int valueType, float width, float height, String name) {
        World world = this.world;
        Body body = new Body(position, bodyType, valueType, width, height);
        body.name = name;
        body.prev = null;
        // 新的刚体插入到世界链表的头部
        Body head = world.bodyList;
        body.next = head;
        if (head != null) {
            head.prev = body;
        }
        world.bodyList = body;
        world.bodyCount++;
        return body;
    }

    /**
     * Unlinks the body and moves the list head if needed; the body's own prev and next are left
     * set. Any non-null body gives true, even with no world.
     */
    public final boolean removeBody(Body body) {
        if (body == null) {
            return false;
        }
        World world = this.world;
        if (world != null) {
            int count = world.bodyCount;
            if (count > 0) {
                Body prev = body.prev;
                if (prev != null) {
                    prev.next = body.next;
                }
                Body next = body.next;
                if (next != null) {
                    next.prev = prev;
                }
                if (body == world.bodyList) {
                    world.bodyList = next;
                }
                count--;
                world.bodyCount = count;
            }
        }
        return true;
    }

    /**
     * One frame: the world moves by a frame's time, each running action applies its values and
     * tells its updater, actions at rest end, and the callback is posted again while any runs.
     */
    @Override
    public final void doFrame(long frameTimeNanos) {
        // The scheduler is read into a local because an updater may call clear, which nulls
        // frameScheduler during the frame; the check below then stops reposting.
        FrameClock clock = frameScheduler;
        if (clock == null) {
            return;
        }
        // A posted frame callback runs once, so by now it is no longer registered.
        clock.isRegistered = false;
        // The step is the fixed frameInterval, not the gap between frameTimeNanos values.
        world.step(MotionUnits.frameInterval);
        // Walking down from the last index lets the loop continue if ending an action takes it out
        // of the set.
        for (int i = runningAnimations.size() - 1; i >= 0; i--) {
            MotionAction action = runningAnimations.valueAt(i);
            action.applyValues();
            ActionUpdater updater = animationTags != null ? animationTags.get(action) : null;
            if (updater != null) {
                updater.onAction(action);
            }
            // An action that is not running is still applied and passed to its updater, but only a
            // running one at rest is ended.
            if (action.running && action.isAtRest()) {
                action.end();
            }
        }
        if (runningAnimations.isEmpty() || frameScheduler == null) {
            isRunning = false;
        } else {
            clock.choreographer.postFrameCallback(clock.frameCallback);
            clock.isRegistered = true;
        }
    }

    /**
     * isRunning is cleared even when no callback was posted.
     */
    public final void unregisterFrameCallback() {
        if (frameScheduler != null && frameScheduler.isRegistered) {
            frameScheduler.choreographer.removeFrameCallback(frameScheduler.frameCallback);
            frameScheduler.isRegistered = false;
        }
        isRunning = false;
    }

    public final void clear() {
        // Listeners of running actions get onCancel before animationListeners is cleared below.
        for (int i = 0; i < runningAnimations.size(); i++) {
            MotionAction motionAction = runningAnimations.valueAt(i);
            if (motionAction != null) {
                ActionListener motionListener;
                if (animationListeners != null && (motionListener = animationListeners.get(motionAction)) != null) {
                    motionListener.onCancel();
                }
            }
        }

        unregisterFrameCallback();

        // Bodies of pending actions and the ground leave the world before those actions are
        // canceled below.
        for (int i = 0; i < pendingAnimations.size(); i++) {
            MotionAction action = pendingAnimations.valueAt(i);
            if (action != null) {
                removeBody(action.body);
            }
        }
        removeBody(ground);
        if (animationListeners != null) {
            animationListeners.clear();
        }

        if (animationTags != null) {
            animationTags.clear();
        }

        // Each action is removed before cancel and i steps back, as in addAnimation; the clear
        // after the loop empties what is left.
        for (int i = 0; i < pendingAnimations.size(); i++) {
            MotionAction action = pendingAnimations.valueAt(i);
            if (action != null) {
                boolean canceled;
                canceled = pendingAnimations.remove(action);

                if (canceled) {
                    action.cancel();
                }
                if (canceled) i--;
            }
        }
        pendingAnimations.clear();

        world = null;
        ground = null;

        // 释放框架主线程回调强引用
        frameScheduler = null;
    }
}
