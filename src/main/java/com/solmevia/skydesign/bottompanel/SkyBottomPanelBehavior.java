/*
 * Lets a panel inside a CoordinatorLayout be dragged vertically and brought to rest at an
 * expanded, half-expanded or collapsed offset, or flung off when hideable. onLayoutChild derives
 * the three offsets from the parent height and peek heights, places the child by state, and on
 * first layout builds the follow, fling and drag animations on one controller that calls back
 * onAction and onStop. Touches go through onInterceptTouchEvent and onTouchEvent into the drag
 * animation. When the drag ends, release flings or springs to the offset picked by
 * computeSnapOffset. The isDragging and isSettling flags are shared by all these paths, and
 * tracked scrolling descendants decide whether a move drags the panel.
 */
package com.solmevia.skydesign.bottompanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skycalculator.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import animation.ActionListener;
import animation.ActionUpdater;
import animation.AnimationController;
import animation.DragAnimation;
import animation.FlingAnimation;
import animation.FloatProperty;
import animation.FollowAnimation;
import animation.MotionAction;
import app.widget.ScrollChangeListener;

/**
 * CoordinatorLayout behavior that lets a bottom panel be dragged and settles it with
 * spring animations on its expanded, half-expanded or collapsed offset.
 */
public class SkyBottomPanelBehavior<V extends View> extends CoordinatorLayout.Behavior<V> implements ActionUpdater, ActionListener {
    /**
     * Child height from the last layout; computeSnapOffset returns it for state 4.
     */
    public float contentHeight;
    public float deltaX;
    public float deltaY;
    public float downY;
    /**
     * Child Y at the last down, passed to the drag animation as the drag's starting point.
     */
    public float initialY;
    /**
     * True once interception decides to drag, and again from release until onStop, so onStop only
     * reports rests that follow a release.
     */
    public boolean isDragging;
    public boolean isHideable;
    public boolean isInitialized;
    /**
     * Set when a drag starts and cleared by finishDrag once the drag animation is settled; while
     * set, no second drag starts and an ACTION_UP in interception does not snap.
     */
    public boolean isSettling;
    /**
     * Set when a down lands on the panel during interception; the next event reaching onTouchEvent
     * clears it.
     */
    public boolean isTouchingTarget;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Y velocity in px per second measured by finishDrag (positive is downward), read by release.
     */
    public float lastVelocity;
    public int parentHeight;
    public AnimationController positionAnimationManager;
    public FollowAnimation positionAnimationSpring;
    public FlingAnimation settleAnimationSpring;
    public StateListener stateListener;
    public float touchSlop;
    public float maxFlingVelocity;
    /**
     * Cap on the start velocity handed to the fling.
     */
    public float flingVelocityLimit = 15000.0f;
    /**
     * Downward speed a hideable panel must exceed on release to be flung off instead of snapped.
     */
    public float minFlingVelocity = 1200.0f;
    /**
     * Keys are weak so tracked views can be collected; WeakReference compares by identity, so
     * lookups by referent scan the entries. The value is the mode read by scrollChildLetsDrag, 1
     * for new entries.
     */
    public final HashMap<WeakReference<View>, Integer> mScrollChildRefMap = new HashMap<>();
    /**
     * Layout maps 2 to expanded, 5 to half-expanded, 3 to collapsed, 4 to hidden when hideable,
     * and 1 to a Y derived from the previous top.
     */
    public int state = 3;
    public int expandedOffset = 0;
    public int collapsedOffset = 0;
    public int halfExpandedOffset = 0;
    /**
     * -1 means unset; onLayoutChild fills each unset peek height.
     */
    public int peekHeightExpand = -1;
    public int peekHeightCollapse = -1;
    public int peekHeightHalfExpand = -1;
    public boolean fitToContents = false;
    /**
     * Installed on every tracked scrolling view.
     */
    public final ScrollChangeListener scrollChangeListener = new ScrollChangeListener(this, 0);
    public VelocityTracker velocityTracker = null;
    public WeakReference<V> viewRef = null;
    /**
     * Screen coordinates of the last down, used to hit-test the panel and scroll children for the
     * whole gesture.
     */
    public int downRawX = 0;
    public int downRawY = 0;
    public DragAnimation dragAnimator = null;

    public SkyBottomPanelBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes are read by their index in R.styleable.SkyBottomPanel: 0 hideable, 1
        // fitToContents, 2 expanded, 3 half-expanded and 4 collapsed peek; missing peeks stay -1.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.SkyBottomPanel);
        this.isHideable = obtainStyledAttributes.getBoolean(0, false);
        this.fitToContents = obtainStyledAttributes.getBoolean(1, false);
        this.peekHeightCollapse = obtainStyledAttributes.getDimensionPixelSize(4, -1);
        this.peekHeightHalfExpand = obtainStyledAttributes.getDimensionPixelSize(3, -1);
        this.peekHeightExpand = obtainStyledAttributes.getDimensionPixelSize(2, -1);
        obtainStyledAttributes.recycle();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // The maximum caps velocity computation and the slop is the move distance before a drag is
        // considered.
        this.maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    /**
     * Only the first call of a gesture starts the drag animation; isSettling then blocks a restart
     * until finishDrag clears it.
     */
    public final void startDrag(MotionEvent event) {
        this.isDragging = true;
        if (!this.isSettling) {
            DragAnimation dragAnimation = this.dragAnimator;
            if (dragAnimation != null) {
                dragAnimation.startDrag(event.getY(), this.initialY);
            }
            this.isSettling = true;
        }
    }

    /**
     * Setting the current state again does nothing, so no layout is requested.
     */
    public final void setState(int newState) {
        if (this.state != newState) {
            // Values outside 1..5 fall back to state 3
            this.state = (1 <= newState && newState < 6) ? newState : 3;
            // The next layout puts the panel at the offset of the new state.
            V child = this.viewRef != null ? this.viewRef.get() : null;
            if (child != null) {
                child.requestLayout();
            }
        }
    }

    /**
     * Reacts only to the fling once its value is at or below the expanded offset on screen: it
     * stops both springs, clears isDragging so no rest is reported, and calls onDismiss.
     */
    @Override
    public final void onAction(MotionAction animation) {
        if (animation instanceof FlingAnimation && animation.getCurrentValue() >= this.expandedOffset) {
            this.isDragging = false;
            FlingAnimation flingAnimation = this.settleAnimationSpring;
            if (flingAnimation != null) {
                flingAnimation.end();
            }
            MotionAction followAnimation = this.positionAnimationSpring;
            if (followAnimation != null) {
                followAnimation.end();
            }
            if (this.state == 4) {
                WeakReference<V> weakReference = this.viewRef;
                if (weakReference != null) {
                    weakReference.get();
                }
            }
            StateListener stateListener = this.stateListener;
            if (stateListener != null) {
                stateListener.onDismiss();
            }
        }
    }

    /**
     * A follow rest within 2 px of an offset reports that state. Equal offsets report several:
     * with all three at 1200, a rest at 1201 calls onExpanded, onHalfExpanded and onCollapsed.
     */
    @Override
    public final void onStop(MotionAction animation) {
        if (this.isDragging && animation instanceof FollowAnimation) {
            if (Math.abs(animation.getCurrentValue() - this.expandedOffset) <= 2.0f) {
                StateListener stateListener = this.stateListener;
                if (stateListener != null) {
                    stateListener.onExpanded();
                }
            }
            if (Math.abs(animation.getCurrentValue() - this.halfExpandedOffset) <= 2.0f) {
                StateListener stateListener2 = this.stateListener;
                if (stateListener2 != null) {
                    stateListener2.onHalfExpanded();
                }
            }
            if (Math.abs(animation.getCurrentValue() - this.collapsedOffset) <= 2.0f) {
                StateListener stateListener3 = this.stateListener;
                if (stateListener3 != null) {
                    stateListener3.onCollapsed();
                }
            }
        }
        // Cleared on every stop so a later rest is not reported again.
        this.isDragging = false;
    }

    /**
     * Steals the gesture only by returning isDragging. A down on the panel stops both springs and
     * records positions; a move past the slop may start a drag; an up while not settling springs
     * the panel to its snap offset.
     */
    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (!child.isShown()) {
            return false;
        }
        // The tracker is obtained lazily and recycled after the slop check, so onTouchEvent may
        // obtain a fresh one.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                if (!this.isSettling) {
                    float snapOffset = computeSnapOffset(child.getY());
                    FollowAnimation followAnimation = this.positionAnimationSpring;
                    if (followAnimation != null) {
                        followAnimation.setTarget(snapOffset, snapOffset);
                    }
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Tested with the down point, so a gesture that began off the panel is never
                // taken.
                if (!isTouchInside(child, this.downRawX, this.downRawY)) {
                    return false;
                }
                // Example: slop 24, down at 500 and finger at 530 gives 30 > 24, so the scroll
                // children are asked.
                if (Math.abs(ev.getY() - this.downY) > this.touchSlop) {
                    VelocityTracker velocityTracker2 = this.velocityTracker;
                    if (velocityTracker2 != null) {
                        velocityTracker2.computeCurrentVelocity(1000, this.maxFlingVelocity);
                    }
                    // A positive difference means the finger moved down since the down.
                    if (scrollChildLetsDrag(this.mScrollChildRefMap, this.downRawX, this.downRawY, ev.getY() - this.downY)) {
                        startDrag(ev);
                    }
                    VelocityTracker velocityTracker3 = this.velocityTracker;
                    if (velocityTracker3 != null) {
                        velocityTracker3.recycle();
                    }
                    this.velocityTracker = null;
                }
            }
        } else {
            this.lastTouchX = ev.getX();
            this.lastTouchY = ev.getY();
            this.downY = ev.getY();
            this.initialY = child.getY();
            this.downRawX = (int) ev.getRawX();
            this.downRawY = (int) ev.getRawY();
            if (isTouchInside(child, this.downRawX, this.downRawY)) {
                this.isDragging = false;
                FlingAnimation flingAnimation = this.settleAnimationSpring;
                if (flingAnimation != null) {
                    flingAnimation.end();
                }
                FollowAnimation followAnimation2 = this.positionAnimationSpring;
                if (followAnimation2 != null) {
                    followAnimation2.end();
                }
                this.isTouchingTarget = true;
            }
        }
        // True only after startDrag, making the parent send the rest of the gesture to
        // onTouchEvent.
        return this.isDragging;
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Top before the parent lays the child out, used for state 1.
        int top = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        this.parentHeight = parent.getHeight();
        // The ViewGroup path needs at least one child. Its first child's height is the default
        // expanded peek height, and the rest becomes bottom padding. Example: an 1800 px panel
        // with a 600 px first child gets 1200 px of padding.
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            View firstChild = viewGroup.getChildAt(0);
            child.setPadding(0, 0, 0, viewGroup.getHeight() - firstChild.getHeight());
            if (this.peekHeightExpand == -1) {
                this.peekHeightExpand = firstChild.getHeight();
            }
        } else if (this.peekHeightExpand == -1) {
            this.peekHeightExpand = child.getHeight();
        }
        // Unset half-expanded and collapsed peeks default to the expanded peek, which makes all
        // offsets equal.
        if (this.peekHeightHalfExpand == -1) {
            this.peekHeightHalfExpand = this.peekHeightExpand;
        }
        if (this.peekHeightCollapse == -1) {
            this.peekHeightCollapse = this.peekHeightExpand;
        }
        int height = this.parentHeight;
        // Each offset is parent height minus peek height, at least 0. Example: parent 2000 with
        // peeks 1600, 1000 and 400 gives expanded 400, half-expanded 1000 and collapsed 1600.
        int expanded = height - this.peekHeightExpand;
        this.expandedOffset = expanded <= 0 ? 0 : expanded;
        int halfExpanded = height - this.peekHeightHalfExpand;
        this.halfExpandedOffset = halfExpanded <= 0 ? 0 : halfExpanded;
        int collapsed = height - this.peekHeightCollapse;
        this.collapsedOffset = collapsed <= 0 ? 0 : collapsed;
        this.contentHeight = child.getHeight();
        int currentState = this.state;
        // State 4 on a panel that is not hideable matches no branch and leaves Y as it is.
        if (currentState == 2) {
            child.setY(this.expandedOffset);
        } else if (currentState == 5) {
            child.setY(this.halfExpandedOffset);
        } else if (this.isHideable && currentState == 4) {
            child.setY(this.parentHeight);
        } else if (currentState == 3) {
            child.setY(this.collapsedOffset);
        } else if (currentState == 1) {
            child.setY(top - child.getTop());
        }
        // Refreshed on every layout, and scroll children are re-scanned so views added since are
        // tracked.
        this.viewRef = new WeakReference<>(child);
        trackScrollChildren(child);
        // The animations are built once and keep the child from the first layout as their target.
        if (!this.isInitialized) {
            this.isInitialized = true;
            this.positionAnimationManager = new AnimationController(child.getContext());
            FloatProperty positionProperty = AnimationController.Y_PROPERTY;
            FlingAnimation flingAnimation = new FlingAnimation();
            flingAnimation.setProperties(positionProperty);
            flingAnimation.targetObject = child;
            flingAnimation.initAnimatedBody();
            flingAnimation.initialDamping = 5.0f;
            // A fling that has carried the panel off hides it.
            flingAnimation.endRunnable = () -> setState(4);
            this.settleAnimationSpring = flingAnimation;
            FollowAnimation followAnimation = new FollowAnimation();
            followAnimation.setProperties(positionProperty);
            followAnimation.targetObject = child;
            followAnimation.initAnimatedBody();
            followAnimation.initialDamping = 5.0f;
            followAnimation.setSpringStiffnessAndDamping(4.0f, 0.7f);
            this.positionAnimationSpring = followAnimation;
            DragAnimation dragAnimation = new DragAnimation();
            dragAnimation.initialDamping = 5.0f;
            dragAnimation.setSpringStiffnessAndDamping(10.0f, 0.3f);
            dragAnimation.targetObject = child;
            dragAnimation.initAnimatedBody();
            // The drag ends on the frame after the finger lets go; the release goes on from there.
            dragAnimation.endRunnable = this::release;
            this.dragAnimator = dragAnimation;
            AnimationController controller = this.positionAnimationManager;
            if (controller != null) {
                controller.addAnimation(this.positionAnimationSpring);
                controller.addAnimation(this.settleAnimationSpring);
                controller.addAnimation(this.dragAnimator);
                controller.putListener(this.positionAnimationSpring, this);
                controller.putListener(this.settleAnimationSpring, this);
                controller.putListener(this.dragAnimator, this);
                controller.tagAnimations(this, this.positionAnimationSpring, this.settleAnimationSpring);
            }
        }
        // Drag bounds run from the expanded offset down. Example: expanded 400, collapsed 1600,
        // height 1800 gives a bottom of 3400 for a fixed panel, or 4000 when hideable or
        // fitToContents.
        float bottom = !this.isHideable && !this.fitToContents
                ? (float) this.collapsedOffset + child.getHeight()
                : this.expandedOffset + (float) 2 * child.getHeight();
        DragAnimation dragAnimation2 = this.dragAnimator;
        if (dragAnimation2 != null) {
            dragAnimation2.setBoundsRect(new RectF(0.0f, this.expandedOffset, child.getWidth(), bottom));
        }
        if (dragAnimation2 != null) {
            dragAnimation2.setPosition(child.getWidth(), child.getHeight());
        }
        FollowAnimation followAnimation2 = this.positionAnimationSpring;
        if (followAnimation2 != null) {
            followAnimation2.setPosition(child.getWidth(), child.getHeight());
        }
        FlingAnimation flingAnimation2 = this.settleAnimationSpring;
        if (flingAnimation2 != null) {
            flingAnimation2.setPosition(child.getWidth(), child.getHeight());
        }
        // Returning true tells CoordinatorLayout the child has been laid out here.
        return true;
    }

    /**
     * Three paths. After interception saw a down on the panel, the first event here clears that
     * flag and is not consumed; an up or cancel without a drag also ends any drag and snaps.
     * Events above the panel's top are ignored unless a drag is settling. Otherwise the gesture is
     * consumed: a down starts a drag, moves feed the finger Y to the drag animation, and up or
     * cancel ends it.
     */
    @Override
    public final boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!child.isShown()) {
            return false;
        }
        if (this.isTouchingTarget) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (!this.isDragging) {
                    finishDrag();
                    if (!this.isSettling) {
                        float snapOffset = computeSnapOffset(child.getY());
                        FollowAnimation followAnimation = this.positionAnimationSpring;
                        if (followAnimation != null) {
                            followAnimation.setTarget(snapOffset, snapOffset);
                        }
                    }
                }
            }
            this.isTouchingTarget = false;
            return false;
        } else if (child.getY() >= event.getY() && !this.isSettling) {
            return false;
        } else {
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.addMovement(event);
            }
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        if (action == MotionEvent.ACTION_CANCEL) {
                            finishDrag();
                        }
                    } else {
                        // Per-move deltas, kept in fields for other code.
                        this.deltaX = event.getX() - this.lastTouchX;
                        this.deltaY = event.getY() - this.lastTouchY;
                        this.lastTouchX = event.getX();
                        this.lastTouchY = event.getY();
                        DragAnimation dragAnimation = this.dragAnimator;
                        if (dragAnimation != null) {
                            dragAnimation.updateDragPosition(event.getY());
                        }
                        child.getY();
                        WeakReference<V> weakReference = this.viewRef;
                        if (weakReference != null) {
                            weakReference.get();
                        }
                    }
                } else {
                    finishDrag();
                }
            } else {
                this.lastTouchX = event.getX();
                this.lastTouchY = event.getY();
                if (!this.isSettling) {
                    DragAnimation dragAnimation2 = this.dragAnimator;
                    if (dragAnimation2 != null) {
                        dragAnimation2.startDrag(event.getY(), this.initialY);
                    }
                    this.isSettling = true;
                    this.isDragging = true;
                }
            }
            return true;
        }
    }

    /**
     * Acts only once the drag animation is settled: it measures the Y velocity in px per second
     * capped at maxFlingVelocity (0 with no tracker), hands it to the drag animation and release,
     * clears isSettling and recycles the tracker.
     */
    public final void finishDrag() {
        DragAnimation dragAnimation = this.dragAnimator;
        if (dragAnimation != null && dragAnimation.settled) {
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
            }
            VelocityTracker velocityTracker2 = this.velocityTracker;
            float yVelocity = velocityTracker2 != null ? velocityTracker2.getYVelocity() : 0.0f;
            this.lastVelocity = yVelocity;
            DragAnimation dragAnimation2 = this.dragAnimator;
            if (dragAnimation2 != null) {
                dragAnimation2.setCurrentVelocity(yVelocity);
            }
            this.isSettling = false;
            VelocityTracker velocityTracker3 = this.velocityTracker;
            if (velocityTracker3 != null) {
                velocityTracker3.recycle();
            }
            this.velocityTracker = null;
        }
    }

    /**
     * A fling down faster than minFlingVelocity carries a hideable panel off; any other release
     * springs to the nearer offset. The gesture counts as dragging until the panel rests, so
     * onStop then tells the state.
     */
    private void release() {
        V child = this.viewRef != null ? this.viewRef.get() : null;
        // With the panel collected there is nothing to move.
        if (child == null) {
            return;
        }
        this.isDragging = true;
        if (this.isHideable && this.lastVelocity > this.minFlingVelocity) {
            // Example: 20000 px/s starts the fling at 15000; 1000 px/s is below 1200 and snaps
            // instead.
            this.settleAnimationSpring.setStartVelocity(Math.min(this.lastVelocity, this.flingVelocityLimit));
            this.settleAnimationSpring.start();
        } else {
            float snapOffset = computeSnapOffset(child.getY());
            this.positionAnimationSpring.setTarget(snapOffset, snapOffset);
        }
    }

    public final void trackScrollChildren(View scrollingChild) {
        trackScrollChildren(scrollingChild, this.mScrollChildRefMap, this.scrollChangeListener);
    }

    /**
     * The same for any map of scroll children and the listener that keeps their values.
     */
    public static void trackScrollChildren(View scrollingChild, Map<WeakReference<View>, Integer> scrollChildren,
            View.OnScrollChangeListener listener) {
        // Walks the tree depth-first and stops at the first NestedScrollView, RecyclerView,
        // ScrollView or ListView on each branch, so scrolling views nested inside one are never
        // tracked.
        boolean tracked;
        if (scrollingChild == null) {
            return;
        }
        if ((scrollingChild instanceof NestedScrollView) || (scrollingChild instanceof RecyclerView) || (scrollingChild instanceof ScrollView) || (scrollingChild instanceof ListView)) {
            // Each entry's referent is compared because a new WeakReference never equals a stored
            // one; entries whose view was collected are left in place.
            Iterator<Map.Entry<WeakReference<View>, Integer>> it = scrollChildren.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    tracked = false;
                    break;
                }
                Map.Entry<WeakReference<View>, Integer> next = it.next();
                if (Objects.equals(next.getKey().get(), scrollingChild)) {
                    tracked = true;
                    break;
                }
            }
            if (!tracked) {
                // Each view is added once, with mode 1, and given the listener.
                scrollChildren.put(new WeakReference<>(scrollingChild), 1);
                scrollingChild.setOnScrollChangeListener(listener);
            }
        } else if (scrollingChild instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) scrollingChild;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                trackScrollChildren(viewGroup.getChildAt(i), scrollChildren, listener);
            }
        }
    }

    /**
     * Whether a move of `moved` px, after a touch at the raw screen point, may drag the panel
     * rather than the tracked scrolling child under that point.
     */
    public static boolean scrollChildLetsDrag(Map<WeakReference<View>, Integer> scrollChildren, int rawX, int rawY, float moved) {
        // Find the tracked scrolling child under the initial touch, if any
        Iterator<Map.Entry<WeakReference<View>, Integer>> it = scrollChildren.entrySet().iterator();
        // Takes the first entry whose view contains the point; with overlapping views the HashMap
        // order decides.
        WeakReference<View> weakReference = null;
        while (it.hasNext()) {
            Map.Entry<WeakReference<View>, Integer> next = it.next();
            WeakReference<View> key = next.getKey();
            next.getValue().intValue();
            if (isTouchInside(key.get(), rawX, rawY)) {
                weakReference = key;
                break;
            }
        }
        View view = weakReference != null ? weakReference.get() : null;
        // No tracked scroll child under the touch leaves the drag to the panel.
        if (view == null) {
            return true;
        } else {
            Integer num = scrollChildren.get(weakReference);
            if (num == null) {
                return true;
            } else {
                int intValue = num.intValue();
                // A child that cannot scroll either way always lets the panel drag. Otherwise mode
                // 1 allows a downward move and mode 3 an upward one. Example: mode 1 with moved
                // -40 returns false and the list keeps the gesture.
                if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
                    if (intValue != 1) {
                        if (intValue == 3 && moved < 0.0f) {
                            return true;
                        }
                    } else if (moved > 0.0f) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Picks the offset the panel settles on for the given position and updates the state;
     * outside all ranges the current state decides.
     */
    public final float computeSnapOffset(float currentY) {
        // Past either end snaps to that end. Between offsets, the integer midpoint decides.
        // Example: expanded 400, half-expanded 1000, collapsed 1600 and Y 1350: the midpoint 1300
        // is passed, so the panel collapses (state 3); Y 650 is under the midpoint 700, so it
        // expands.
        int collapsed = this.collapsedOffset;
        if (currentY >= collapsed) {
            setState(3);
            return this.collapsedOffset;
        }
        int expanded = this.expandedOffset;
        if (currentY <= expanded) {
            setState(2);
            return this.expandedOffset;
        }
        int halfExpanded = this.halfExpandedOffset;
        if (currentY < collapsed && currentY >= halfExpanded) {
            if (currentY > (collapsed - halfExpanded) / 2 + halfExpanded) {
                setState(3);
                return this.collapsedOffset;
            }
            setState(5);
            return this.halfExpandedOffset;
        }
        if (currentY < halfExpanded && currentY >= expanded) {
            if (currentY > (halfExpanded - expanded) / 2 + expanded) {
                setState(5);
                return this.halfExpandedOffset;
            }
            setState(2);
            return this.expandedOffset;
        }
        // Reached only when the offsets are out of order, since ordered offsets cover every Y
        // between expanded and collapsed.
        int currentState = this.state;
        if (currentState == 3) {
            return collapsed;
        }
        if (currentState == 4) {
            return this.contentHeight;
        }
        if (currentState == 5) {
            return halfExpanded;
        }
        return expanded;
    }

    /**
     * Uses the on-screen position and measured size with inclusive edges; a null or hidden view
     * never contains the point. Example: a view at (0, 1200) measured 1080 by 600 contains raw
     * (500, 1800) but not (500, 1801).
     */
    public static boolean isTouchInside(View view, int rawX, int rawY) {
        if (view != null && view.isShown()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = view.getMeasuredWidth() + left;
            int bottom = view.getMeasuredHeight() + top;
            if ((top <= rawY && rawY <= bottom) && (left <= rawX && rawX <= right)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One listener at a time; a later call replaces it and null removes it.
     */
    public final void setMStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * onDismiss comes from a fling; the others come from onStop after a release, within 2 px of an
     * offset.
     */
    public interface StateListener {
        void onCollapsed();

        void onDismiss();

        void onExpanded();

        void onHalfExpanded();
    }
}
