/*
 * Adds spring-backed over-scroll to a RecyclerView: when a drag pushes past the start or end of
 * the list, the view itself is translated along its scroll axis. On release, or when a fling hits
 * an edge, one of two SpringAnimations carries the offset on. onTouch tracks one pointer and feeds
 * applyOverScroll, and fling records the velocity and runs a parallel OverScroller so onScrolled
 * can start the fling spring with the velocity left at the edge. Every offset change goes to the
 * registered OverScrollListeners. Orientation 0 means horizontal, and once a LinearLayoutManager
 * is set, the axis follows it.
 */
package com.solmevia.skydesign.overscroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;


import overscroll.OverScrollListener;
import styleable.StyleableAttrs;
import v4.OverScrollHost;

public class SkyOverScrollRecyclerView extends RecyclerView implements View.OnTouchListener, OverScrollHost {
    /**
     * Share of each finger move turned into offset before resistance; at the default 0.5, a 40 px
     * drag from rest moves the list 20 px.
     */
    public float forwardRatio;
    /**
     * Multiplies the velocity left at an edge before it starts the fling spring;
     * setFlingVelocityRatio keeps it above 0.
     */
    public float velocityRatio;
    public boolean enableOverScroll;
    public boolean enableFlingOverScroll;
    public float dragStiffness;
    public float dragDampingRatio;
    public float flingStiffness;
    public float flingDampingRatio;


    public SpringAnimation flingOverScrollAnim;


    public SpringAnimation dragOverScrollAnim;

    /**
     * Upper bound for the drag resistance; zero or less makes applyOverScroll use half the width
     * or height instead.
     */
    public float maxOffset;

    /**
     * Marks that the update listener sits on both springs, so setLayoutManager moves it onto them
     * again after re-attaching.
     */
    public boolean animListenerAttached;

    /**
     * 0 selects the horizontal axis; every axis check here treats any other value as vertical.
     */
    public int orientation;

    /**
     * Axis velocity of the current fling. It is cleared when the fling reaches an edge, on a new
     * touch down, or by fling itself when no spring should follow.
     */
    public int flingVelocity;

    public int activePointerId;

    /** The finger's last position along the orientation. */
    public float lastTouch;
    /**
     * Runs alongside the list's own fling only so that its current speed can be read when an edge
     * is hit.
     */
    private final OverScroller overScroller;
    private final List<OverScrollListener> overScrollListeners = new ArrayList<>();
    /**
     * Forwards each spring frame's value, truncated to int, to the listeners.
     */
    private final DynamicAnimation.OnAnimationUpdateListener animationUpdateListener =
            (animation, value, velocity) -> notifyOverScrollListeners((int) value);

    public SkyOverScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overScroller = new OverScroller(context);
        forwardRatio = 0.5F;
        velocityRatio = 1.0F;
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.SkySpringScrollView);
        // Indices into SkySpringScrollView; when an attribute is missing, each spring gets
        // stiffness 200 and damping ratio 0.9, and both over-scroll switches default to on.
        dragStiffness = ta.getFloat(1, 200F);
        dragDampingRatio = ta.getFloat(0, 0.9F);
        flingStiffness = ta.getFloat(4, 200F);
        flingDampingRatio = ta.getFloat(3, 0.9F);
        enableOverScroll = ta.getBoolean(6, true);
        enableFlingOverScroll = ta.getBoolean(2, true);
        ta.recycle();
        // No layout manager is set yet, so this stores 1, vertical, until setLayoutManager
        // replaces it.
        setOrientation(VERTICAL_ORIENTATION);
        // The next two lines use both springs without a null check, so attach must leave them set.
        OverScrollHost.Attacher.attach(this, this);
        dragOverScrollAnim.addUpdateListener(animationUpdateListener);
        flingOverScrollAnim.addUpdateListener(animationUpdateListener);
        animListenerAttached = true;
        // The view is its own touch listener, so onTouch sees each event before RecyclerView's own
        // handling.
        setOnTouchListener(this);
    }

    private static final int VERTICAL_ORIENTATION = 1;

    public void addOverScrollListener(OverScrollListener listener) {
        overScrollListeners.add(listener);
    }

    public void removeOverScrollListener(OverScrollListener listener) {
        overScrollListeners.remove(listener);
    }

    private void notifyOverScrollListeners(int offset) {
        for (OverScrollListener listener : overScrollListeners) {
            listener.onOverScroll(offset);
        }
    }

    /**
     * Direction -1 asks about the start edge and 1 about the end edge, on the current axis.
     */
    private boolean canScrollAlong(int direction) {
        return getOrientation() == 0 ? canScrollHorizontally(direction) : canScrollVertically(direction);
    }

    /** Moves the list by its over-scroll, with more resistance the further it already stands. */
    private void applyOverScroll(float delta) {
        float transition = getTransition();
        // Half the view's size along the axis when maxOffset is not positive, e.g. 400 for an 800
        // px tall vertical list.
        float max = maxOffset > 0 ? maxOffset : (getOrientation() == 0 ? getWidth() : getHeight()) / 2.0F;
        // Resistance grows with the current offset: with max 500 and forwardRatio 0.5, a 40 px
        // move gives 20 px at rest, 10 px at an offset of 250, and nothing once the offset's size
        // reaches 500.
        float step = delta * forwardRatio * Math.max(0, max - Math.abs(transition)) / max;
        float target = transition + step;
        // Pulled back past its edge, the list scrolls again instead.
        if (transition != 0 && Math.signum(target) != Math.signum(transition)) {
            // Landing on 0 drops the rest of this move. At rest the sign check is skipped, so a
            // first move can go either way.
            target = 0;
        }
        if (getOrientation() == 0) {
            setTranslationX(target);
        } else {
            setTranslationY(target);
        }
        // Listeners get the offset truncated to int, e.g. 19.6 is reported as 19.
        notifyOverScrollListeners((int) target);
    }

    /** A fling that reaches an edge springs out with what is left of its velocity. */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only the scroll along the list's axis counts.
        int moved = getOrientation() == 0 ? dx : dy;
        // A nonzero flingVelocity means a fling is still waiting for a spring, and the sign of
        // this scroll step tells which edge was hit.
        if (flingVelocity != 0 && moved != 0 && !canScrollAlong(moved > 0 ? 1 : -1)) {
            // Advancing the tracker to now makes its current velocity match the time the list's
            // own fling has run.
            overScroller.computeScrollOffset();
            // getCurrVelocity is a magnitude, so the sign is set against the scroll: hitting the
            // end edge (moved > 0) gives a negative spring velocity.
            int velocity = getVelocity() * (moved > 0 ? -1 : 1);
            // Cleared before starting, so one fling springs out at most once.
            flingVelocity = 0;
            if (getEnableFlingOverScroll() && flingOverScrollAnim != null) {
                flingOverScrollAnim.setStartVelocity(getVelocityRatio() * velocity);
                flingOverScrollAnim.start();
            }
        }
    }

    /**
     * Cancels both springs, puts the list back at offset 0 and reports 0 to every listener; either
     * spring may be null.
     */
    public final void resetOverScroll() {
        Iterator<OverScrollListener> iterator;
        SpringAnimation animation = this.getDragOverScrollAnim();
        if (animation != null) {
            animation.cancel();
        }

        animation = this.getFlingOverScrollAnim();
        if (animation != null) {
            animation.cancel();
        }

        if (this.getOrientation() == 0) {
            this.setTranslationX(0.0F);
        } else {
            this.setTranslationY(0.0F);
        }

        iterator = this.getOverScrollListener().iterator();

        while (iterator.hasNext()) {
            OverScrollListener listener = iterator.next();
            listener.onOverScroll(0);
        }

    }

    private final int getVelocity() {
        return (int) this.getOverScroller().getCurrVelocity();
    }

    private final float getTransition() {
        return this.getOrientation() == 0 ? this.getTranslationX() : this.getTranslationY();
    }

    @Override
    public final boolean fling(int velocityX, int velocityY) {
        boolean flung = super.fling(velocityX, velocityY);
        // Stored even when super.fling refused; the check below clears it in that case.
        this.flingVelocity = this.getOrientation() != 0 ? velocityY : velocityX;
        // The same deceleration as the list's own fling, to know the velocity left at an edge.
        this.overScroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        // No spring follows a fling the list refused, nor a slow one started while already
        // shifted: with an offset present, 5000 px/s leaves flingVelocity at 0, while 9000 px/s
        // still springs at the edge.
        if (!flung || this.getTransition() != 0.0F && Math.abs(this.flingVelocity) < 8000) {
            this.flingVelocity = 0;
        }
        return flung;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // With over-scroll off, every event goes straight to the list.
        if (!getEnableOverScroll()) {
            return false;
        }
        // Every handled case returns false, so normal touch handling still runs.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops any pending fling spring and stops both springs at their
                // current value, so the finger picks up the current offset.
                flingVelocity = 0;
                SpringAnimation overScrollAnimation = getDragOverScrollAnim();
                if (overScrollAnimation != null) {
                    overScrollAnimation.cancel();
                }
                SpringAnimation overScrollAnimation2 = getFlingOverScrollAnim();
                if (overScrollAnimation2 != null) {
                    overScrollAnimation2.cancel();
                }
                activePointerId = event.getPointerId(event.getActionIndex());
                lastTouch = position(event, event.getActionIndex());
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest pointer takes over, and its own position becomes the reference, so
                // the offset does not jump.
                activePointerId = event.getPointerId(event.getActionIndex());
                getTransition();
                lastTouch = position(event, event.getActionIndex());
                break;

            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex gives -1 for an unknown id, and clamping to 0 falls back to the
                // first pointer.
                int index = Math.max(0, event.findPointerIndex(activePointerId));
                float now = position(event, index);
                float delta = now - lastTouch;
                lastTouch = now;
                // Over-scroll applies while already shifted, when moving toward the start with
                // nothing before the first item, or toward the end with nothing after the last.
                if (getTransition() != 0 || (delta > 0 && !canScrollAlong(-1)) || (delta < 0 && !canScrollAlong(1))) {
                    applyOverScroll(delta);
                    // True while the list stays shifted, which consumes the move so the list does
                    // not also scroll; once pulled back to 0 it returns false and scrolling
                    // resumes.
                    return getTransition() != 0;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing while shifted hands the offset to the drag spring; at offset 0 no
                // spring starts.
                if (getTransition() != 0 && getDragOverScrollAnim() != null) {
                    getDragOverScrollAnim().start();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // When the tracked pointer lifts, tracking moves to the pointer at index 1 if the
                // lifted pointer was at index 0, otherwise to the one at index 0.
                if (activePointerId == event.getPointerId(event.getActionIndex())) {
                    activePointerId = event.getPointerId(event.getActionIndex() != 0 ? 0 : 1);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
        if (layoutManager instanceof LinearLayoutManager) {
            // The manager's orientation replaces the stored one.
            setOrientation(((LinearLayoutManager) layoutManager).getOrientation());
            // The listener comes off the current springs before attach runs again for the new
            // orientation, and goes back onto the springs attach leaves.
            if (animListenerAttached) {
                animListenerAttached = true;
                SpringAnimation overScrollAnimation = getDragOverScrollAnim();
                if (overScrollAnimation != null) {
                    overScrollAnimation.removeUpdateListener(getAnimationUpdateListener());
                }
                SpringAnimation overScrollAnimation2 = getFlingOverScrollAnim();
                if (overScrollAnimation2 != null) {
                    overScrollAnimation2.removeUpdateListener(getAnimationUpdateListener());
                }
                OverScrollHost.Attacher.attach(this, this);
                SpringAnimation overScrollAnimation3 = getDragOverScrollAnim();
                if (overScrollAnimation3 != null) {
                    overScrollAnimation3.addUpdateListener(getAnimationUpdateListener());
                }
                SpringAnimation overScrollAnimation4 = getFlingOverScrollAnim();
                if (overScrollAnimation4 != null) {
                    overScrollAnimation4.addUpdateListener(getAnimationUpdateListener());
                }
            }
        }

    }

    private float position(MotionEvent event, int index) {
        return getOrientation() == 0 ? event.getX(index) : event.getY(index);
    }

    private final OverScroller getOverScroller() {
        return this.overScroller;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    public boolean getEnableOverScroll() {
        return this.enableOverScroll;
    }

    @Override
    public void setEnableFlingOverScroll(boolean enableFlingOverScroll) {
        this.enableFlingOverScroll = enableFlingOverScroll;
    }

    public boolean getEnableFlingOverScroll() {
        return this.enableFlingOverScroll;
    }

    public float getVelocityRatio() {
        return this.velocityRatio;
    }

    @Override
    public void setVelocityRatio(float velocityRatio) {
        this.velocityRatio = velocityRatio;
    }

    public float getForwardRatio() {
        return this.forwardRatio;
    }

    public void setForwardRatio(float forwardRatio) {
        this.forwardRatio = forwardRatio;
    }

    public float getTouchDragRatioBack() {
        return 0.0F;
    }

    public float getMaxOffset() {
        return this.maxOffset;
    }

    public void setMaxOffset(float maxOffset) {
        this.maxOffset = maxOffset;
    }

    @Override
    public float getDragStiffness() {
        return this.dragStiffness;
    }

    @Override
    public void setDragStiffness(float dragStiffness) {
        this.dragStiffness = dragStiffness;
    }

    @Override
    public float getDragDampingRatio() {
        return this.dragDampingRatio;
    }

    @Override
    public void setDragDampingRatio(float dragDampingRatio) {
        this.dragDampingRatio = dragDampingRatio;
    }

    @Override
    public float getFlingStiffness() {
        return this.flingStiffness;
    }

    @Override
    public void setFlingStiffness(float flingStiffness) {
        this.flingStiffness = flingStiffness;
    }

    @Override
    public float getFlingDampingRatio() {
        return this.flingDampingRatio;
    }

    @Override
    public void setFlingDampingRatio(float flingDampingRatio) {
        this.flingDampingRatio = flingDampingRatio;
    }

    public void setFlingVelocityRatio(float flingVelocityRatio) {
        this.resetOverScroll();
        // Values not above 0, NaN included, fall back to 1, e.g. -2 or 0 becomes 1. Any running
        // over-scroll is cleared first.
        if (!(flingVelocityRatio > 0.0F)) {
            flingVelocityRatio = 1.0F;
        }
        this.setVelocityRatio(flingVelocityRatio);
    }

    @Override
    public SpringAnimation getDragOverScrollAnim() {
        return this.dragOverScrollAnim;
    }

    @Override
    public void setDragOverScrollAnim(SpringAnimation dragOverScrollAnim) {
        this.dragOverScrollAnim = dragOverScrollAnim;
    }

    @Override
    public SpringAnimation getFlingOverScrollAnim() {
        return this.flingOverScrollAnim;
    }

    @Override
    public void setFlingOverScrollAnim(SpringAnimation flingOverScrollAnim) {
        this.flingOverScrollAnim = flingOverScrollAnim;
    }

    @Override
    public int getOrientation() {
        return this.orientation;
    }

    public void setOrientation(int orientation) {
        RecyclerView.LayoutManager lm = this.getLayoutManager();
        LinearLayoutManager llm = lm instanceof LinearLayoutManager ? (LinearLayoutManager) lm : null;
        // A LinearLayoutManager's orientation always wins; the argument is kept only when no such
        // manager is set.
        this.orientation = llm != null ? llm.getOrientation() : orientation;
    }

    private final DynamicAnimation.OnAnimationUpdateListener getAnimationUpdateListener() {
        return this.animationUpdateListener;
    }

    private final List<OverScrollListener> getOverScrollListener() {
        return this.overScrollListeners;
    }

}
