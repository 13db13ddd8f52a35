/*
 * A draggable bottom panel that moves its CoordinatorLayout child up and down by changing its Y,
 * using drag, spring (follow) and fling animations built into an AnimationController on attach.
 * onInterceptTouchEvent takes over a vertical move that starts on the content once it passes touch
 * slop and scroll children allow it. onTouchEvent then feeds finger positions to the drag
 * animation, and on finger up dispatchTouchEvent ends the drag and springs the panel to the top
 * chosen by snapTarget. onLayout turns the configured heights into the Y tops for each state. The
 * CoordinatorLayout must be added before attach and layout, and the animation getters throw until
 * attach has run.
 */
package com.solmevia.skydesign.bottompanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.solmevia.skycalculator.R;

import animation.ActionListener;
import animation.ActionUpdater;
import animation.AnimationController;
import animation.DragAnimation;
import animation.FlingAnimation;
import animation.FloatProperty;
import animation.FollowAnimation;
import animation.MotionAction;

import panelanim.ExitAnimationListener;
import panelanim.PanelAnimationCallback;

import app.widget.ScrollChangeListener;
import background.RoundedColorDrawable;
import com.solmevia.skydesign.utils.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public class SkyBottomPanel extends FrameLayout implements ActionUpdater, ActionListener {

    /**
     * currentState starts at this value, which getCurTop treats as collapsed.
     */
    public static final int DEFAULT_STATE = 0;
    public CoordinatorLayout mParentView;
    public SkyBottomPanelTemplateLayout mChildView;

    /**
     * Raw screen coordinates of the last down, compared against getLocationOnScreen in
     * isPointInView.
     */
    public int initialY;
    public int initialX;

    /**
     * Finger position in this view's coordinates; deltaX and deltaY hold the change between the
     * last two moves.
     */
    public float lastX;
    public float lastY;
    public float deltaX;
    public float deltaY;
    /**
     * isDragging marks a drag started on the drag animation and not yet ended; isScrolling marks
     * that the panel owns the gesture, and it is also what onInterceptTouchEvent returns.
     */
    public boolean isDragging;

    public boolean isScrolling;
    public float currentYVel;
    public float maximumVelocity;
    public VelocityTracker velocityTracker;
    public AnimationController dynamicAnimator;
    public boolean needReattach;
    public FlingAnimation flingAction;
    public FollowAnimation springAction;
    public float minTouchSlop;

    /**
     * Y values for the parent view inside this panel, so smaller means higher: normally expandTop
     * < halfExpandTop < collapsedTop < hideTop.
     */
    public float collapsedTop;
    public float halfExpandTop;
    public float expandTop;
    public float hideTop;
    public DragAnimation dragAction;
    public float rootViewYWhenDown;
    public float downY;
    /**
     * Set by snapTarget to 1 (half), 2 (expanded) or 3 (collapsed); it is 0 until the first snap.
     */
    public int currentState;

    /**
     * Heights in pixels; -1 means not configured, and onLayout then replaces it with the content
     * height.
     */
    public int maxHeight;
    public int middleHeight;
    public int minHeight;
    /**
     * Both flags come from the same attribute in the constructor. When either is set, the drag
     * bounds reach further down.
     */
    public boolean canCancelByDis;
    public boolean canCancelByVel;
    public float twoStateChangeMinVel;
    public float oneStateChangeMinVel;
    public boolean needCheckNavigationHeight;
    public boolean noDrag;
    /**
     * Only stored and returned by the shown code.
     */
    public int keyBoardExtraOffset;
    public boolean keyboardShowing;

    public PanelStateListener stateListener;
    public PanelCoordinateListener panelCoordinateListener;
    /**
     * Scroll children under the panel, by weak reference: 1 lets a downward drag move the panel,
     * 3 an upward one (see ScrollChangeListener).
     */
    public final HashMap<WeakReference<View>, Integer> mScrollChildRefMap = new HashMap<>();
    /**
     * Passed along with the map to trackScrollChildren for each scroll child found on layout.
     */
    public final ScrollChangeListener scrollChangeListener = new ScrollChangeListener(this, 0);

    /**
     * onExpanded, onHalfExpanded and onCollapsed are called from onStop when the spring comes to
     * rest near the matching top.
     */
    public interface PanelStateListener {
        void onExpanded();

        void onHalfExpanded();

        void onCollapsed();

        void onDismiss();
    }

    /**
     * Called from onAction for each action this panel is told about, before the fling check.
     */
    public interface PanelCoordinateListener {
        void onAnimationSettled();
    }

    @Override
    public final void onAction(MotionAction animation) {
        PanelCoordinateListener listener = this.panelCoordinateListener;
        if (listener != null) {
            animation.getYPosition();
            listener.onAnimationSettled();
        }
        if (animation instanceof FlingAnimation) {
            // Any fling value at or past expandTop (numerically at least expandTop) stops the
            // fling and the spring and plays the exit animation.
            if (((FlingAnimation) animation).getCurrentValue() >= expandTop) {
                this.isScrolling = false;
                getMFlingAction().end();
                getMSpringAction().end();
                animateExit();
            }
        }
    }

    // State 1 is half expanded, 2 is fully expanded, anything else is collapsed
    private final float getCurTop() {
        int i = this.currentState;
        return i != 1 ? i != 2 ? this.collapsedTop : this.expandTop : this.halfExpandTop;
    }

    @Override
    public final void onStop(MotionAction animation) {
        if (this.isScrolling && animation instanceof FollowAnimation) {
            // A 2-pixel tolerance applies: with halfExpandTop 500, a spring resting at 501.5
            // reports onHalfExpanded. Tops less than 4 px apart can fire several callbacks. When
            // no heights are configured, all three tops are equal, so all three callbacks fire.
            if (Math.abs(((FollowAnimation) animation).getCurrentValue() - expandTop) <= 2.0f) {
                PanelStateListener listener = this.stateListener;
                if (listener != null) {
                    listener.onExpanded();
                }
            }
            if (Math.abs(((FollowAnimation) animation).getCurrentValue() - halfExpandTop) <= 2.0f) {
                PanelStateListener listener2 = this.stateListener;
                if (listener2 != null) {
                    listener2.onHalfExpanded();
                }
            }
            if (Math.abs(((FollowAnimation) animation).getCurrentValue() - collapsedTop) <= 2.0f) {
                PanelStateListener listener3 = this.stateListener;
                if (listener3 != null) {
                    listener3.onCollapsed();
                }
            }
        }
        // Cleared for every animation that stops, whether or not it was a spring.
        this.isScrolling = false;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "ev");
        // Children handle the event first. The panel's own end-of-gesture work runs afterwards and
        // does not change the returned result.
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        // endDrag clears isDragging only when the drag animation is settled, and settle does
        // nothing while isDragging is still true.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !this.isScrolling) {
            endDrag();
            settle();
        }
        return dispatchTouchEvent;
    }

    public final SkyBottomPanelTemplateLayout getMChildView() {
        SkyBottomPanelTemplateLayout constraintLayout = this.mChildView;
        if (constraintLayout != null) {
            return constraintLayout;
        }
        // Throws when onViewAdded found no template layout as the coordinator's first child.
        Intrinsics.throwUninitializedPropertyAccessException("mChildView");
        throw null;
    }


    public final void setupScrollableChildren(View view) {
        if (view == null) {
            return;
        }
        // Re-run on each layout, so scroll children added later are picked up on the next pass.
        SkyBottomPanelBehavior.trackScrollChildren(view, mScrollChildRefMap, scrollChangeListener);
    }

    /**
     * Picks the top to rest at for position top and records the matching state (3 collapsed, 1 half,
     * 2 expanded). At or below collapsedTop it collapses; at or above expandTop it expands.
     */
    public final float snapTarget(int state, float top) {
        float half = this.halfExpandTop;
        if (top >= this.collapsedTop) {
            this.currentState = 3;
            return this.collapsedTop;
        } else if (top <= this.expandTop) {
            this.currentState = 2;
            return this.expandTop;
        } else {
            if (top < this.collapsedTop && top >= half) {
                // Between half and collapsed the midpoint decides: with half 500 and collapsed 800
                // the midpoint is 650, so a top of 700 collapses and a top of 600 goes to half.
                if (top > ((this.collapsedTop - half) / 2) + half) {
                    this.currentState = 3;
                } else {
                    this.currentState = 1;
                    return half;
                }
                return this.collapsedTop;
            } else if (top >= half || top < this.expandTop) {
                if (state == 0) {
                    return this.hideTop;
                }
                if (state == 1) {
                    return half;
                }
                if (state == 2) {
                    return this.expandTop;
                }
                if (state == 3) {
                    return this.collapsedTop;
                }
                return 0f;
            } else {
                // Between expanded and half the midpoint decides: with expand 200 and half 500 the
                // midpoint is 350, so a top of 400 goes to half and a top of 300 expands.
                if (top > ((half - this.expandTop) / 2) + this.expandTop) {
                    this.currentState = 1;
                    return half;
                }
                this.currentState = 2;
                return this.expandTop;
            }
        }
    }

    /**
     * Attributes (R.styleable.SkyBottomPanel): 0 whether a fling or a drag past the collapsed top
     * dismisses the panel, 2, 3 and 4 the expanded, half-expanded and collapsed heights.
     */
    public SkyBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkyBottomPanel);
        this.canCancelByVel = array.getBoolean(0, false);
        // Both cancel flags copy attribute 0, so they start equal; they can only diverge through
        // the setters.
        this.canCancelByDis = this.canCancelByVel;
        this.maxHeight = array.getDimensionPixelSize(2, -1);
        this.middleHeight = array.getDimensionPixelSize(3, -1);
        this.minHeight = array.getDimensionPixelSize(4, -1);
        array.recycle();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        this.minTouchSlop = configuration.getScaledTouchSlop();
        // oneStateChangeMinVel is left at 0.
        this.twoStateChangeMinVel = 1200.0f;
        // Makes the first attach build the animations; onDetachedFromWindow sets it again so the
        // next attach rebuilds them.
        this.needReattach = true;
    }

    /**
     * The panel moves its CoordinatorLayout child, whose first child, a template layout, holds the
     * content.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof CoordinatorLayout) {
            this.mParentView = (CoordinatorLayout) child;
            // The first child is checked only at the moment the coordinator is added. If the
            // template is not yet its first child, mChildView stays unset.
            if (this.mParentView.getChildAt(0) instanceof SkyBottomPanelTemplateLayout) {
                this.mChildView = (SkyBottomPanelTemplateLayout) this.mParentView.getChildAt(0);
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.needReattach) {
            Context context = getContext();
            // Every animation targets the parent view's Y, so the whole coordinator moves with
            // them.
            AnimationController dynamicAnimator = new AnimationController(context);
            setMDynamicAnimator(dynamicAnimator);
            FlingAnimation flingAnimation = new FlingAnimation();
            FloatProperty[] properties = new FloatProperty[]{AnimationController.Y_PROPERTY};
            flingAnimation.setProperties(properties);
            flingAnimation.targetObject = getMParentView();
            flingAnimation.initAnimatedBody();
            flingAnimation.initialDamping = 5.0f;
            // Fling and spring share a start callback of kind 0; the drag gets an end callback of
            // kind 1.
            flingAnimation.startRunnable = new PanelAnimationCallback(this, 0);
            setMFlingAction(flingAnimation);
            FollowAnimation followAnimation = new FollowAnimation();
            followAnimation.setProperties(properties[0]);
            followAnimation.targetObject = getMParentView();
            followAnimation.initAnimatedBody();
            followAnimation.initialDamping = 5.0f;
            followAnimation.setSpringStiffnessAndDamping(4.0f, 0.7f);
            followAnimation.startRunnable = new PanelAnimationCallback(this, 0);
            setMSpringAction(followAnimation);
            DragAnimation dragAction = new DragAnimation();
            dragAction.targetObject = getMParentView();
            dragAction.initAnimatedBody();
            dragAction.initialDamping = 5.0f;
            dragAction.setSpringStiffnessAndDamping(10.0f, 0.5f);
            dragAction.endRunnable = new PanelAnimationCallback(this, 1);
            setMDragAction(dragAction);
            // All three animations are registered and tagged with this panel, but only the spring
            // gets the panel as its listener.
            getMDynamicAnimator().addAnimation(getMSpringAction());
            getMDynamicAnimator().addAnimation(getMFlingAction());
            getMDynamicAnimator().addAnimation(getMDragAction());
            getMDynamicAnimator().tagAnimations(this, getMFlingAction());
            getMDynamicAnimator().tagAnimations(this, getMSpringAction());
            getMDynamicAnimator().tagAnimations(this, getMDragAction());
            getMDynamicAnimator().putListener(getMSpringAction(), this);
            this.needReattach = false;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.needReattach = true;
        // Clears the animations, so a re-attach must rebuild them. The listeners are dropped too
        // and must be set again after re-attaching.
        getMDynamicAnimator().clear();
        this.stateListener = null;
        this.panelCoordinateListener = null;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "ev");
        // While the keyboard shows or dragging is off, the panel never intercepts, and children
        // receive every touch.
        if (this.keyboardShowing || this.noDrag) {
            return false;
        }
        // Obtained lazily and recycled in endDrag, so each gesture gets a fresh tracker.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(motionEvent);
        }
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            this.lastX = motionEvent.getX();
            this.lastY = motionEvent.getY();
            this.downY = motionEvent.getY();
            // The panel's Y at touch-down becomes the starting point that startDrag measures from.
            this.rootViewYWhenDown = getMParentView().getY();
            this.initialX = (int) motionEvent.getRawX();
            this.initialY = (int) motionEvent.getRawY();
            // A touch that lands on the content stops any running fling or spring, so a moving
            // panel can be caught.
            if (isPointInView(getMChildView(), this.initialX, this.initialY)) {
                this.isScrolling = false;
                getMFlingAction().end();
                getMSpringAction().end();
            }
        } else if (action != MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_MOVE) {
                // A gesture whose down was outside the content is never intercepted.
                if (!isPointInView(getMChildView(), this.initialX, this.initialY)) {
                    return false;
                }
                // With a slop of 8 px and a down at y 100, a move to 105 is ignored and a move to
                // 110 is past the slop.
                if (Math.abs(motionEvent.getY() - this.downY) > this.minTouchSlop) {
                    VelocityTracker velocityTracker2 = this.velocityTracker;
                    if (velocityTracker2 != null) {
                        // Units of 1000 give pixels per second, capped at the system's maximum
                        // fling velocity.
                        velocityTracker2.computeCurrentVelocity(1000, this.maximumVelocity);
                    }
                    // A scroll child under the first touch keeps the gesture while it can scroll,
                    // unless its map value lets this direction drag the panel.
                    if (SkyBottomPanelBehavior.scrollChildLetsDrag(mScrollChildRefMap, this.initialX, this.initialY, motionEvent.getY() - this.downY)) {
                        getMDragAction().startDrag(motionEvent.getY(), this.rootViewYWhenDown);
                        this.isDragging = true;
                        this.isScrolling = true;
                    }
                }
            }
        } else {
            // An up during the intercept pass springs the panel back to a resting top, unless a
            // drag is still open.
            settle();
        }
        // Returning true diverts the rest of the gesture to onTouchEvent.
        return this.isScrolling;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
            float coordinatorLayoutHeight = bottom - top;
            // Bottom padding equals the coordinator's height minus the content's height.
            getMParentView().setPadding(0, 0, (int) 0, getMParentView().getHeight() - getMChildView().getHeight());
            if (this.maxHeight == -1) {
                this.maxHeight = getMChildView().getHeight();
            }
            if (this.middleHeight == -1) {
                this.middleHeight = getMChildView().getHeight();
            }
            if (this.minHeight == -1) {
                this.minHeight = getMChildView().getHeight();
            }
            int navigationHeight = 0;
            if (this.needCheckNavigationHeight) {
                Context context = getContext();
                // The navigation bar height is reserved unless navigation_mode is 2 and
                // hide_gesture_bar_enable is 1. A device without navigation_mode reserves it.
                if (Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) != 2 || Settings.Secure.getInt(context.getContentResolver(), "hide_gesture_bar_enable", 0) != 1) {
                    // Reads the platform's navigation_bar_height dimension by name.
                    int identifier = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                    navigationHeight = context.getResources().getDimensionPixelSize(identifier);
                }
            }

            // Worked values: with a layout height of 2000, heights of 1200, 800 and 300, and no
            // navigation bar, expandTop is 800, halfExpandTop 1200, collapsedTop 1700 and hideTop
            // 2000.
            this.expandTop = (coordinatorLayoutHeight - this.maxHeight) - navigationHeight;
            this.halfExpandTop = ((coordinatorLayoutHeight - this.middleHeight) - navigationHeight);
            this.collapsedTop = ((coordinatorLayoutHeight - this.minHeight) - navigationHeight);
            this.hideTop = coordinatorLayoutHeight;
            // Each layout pass puts the panel back at the top for currentState.
            getMParentView().setY(getCurTop());
            float y;
            // Without cancel flags, the drag range ends one panel height below collapsedTop; with
            // either flag, it ends two panel heights below expandTop.
            if (!this.canCancelByDis && !this.canCancelByVel) {
                y = this.collapsedTop + getMParentView().getHeight();
            } else {
                y = this.expandTop + ((float) 2 * getMParentView().getHeight());
            }
            getMDragAction().setBoundsRect(new RectF(0.0f, this.expandTop, (float) getMParentView().getWidth(), y));
            setupScrollableChildren(getMParentView());
            getMDragAction().setPosition(getMParentView().getWidth(), getMParentView().getHeight());
            getMSpringAction().setPosition(getMParentView().getWidth(), getMParentView().getHeight());
            getMFlingAction().setPosition(getMParentView().getWidth(), getMParentView().getHeight());
        } catch (Throwable throwable) {
            // Rethrows whatever was caught unchanged, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // Touches above the panel's top edge are declined unless a drag is under way. Both Y
        // values are in this view's coordinates.
        if (this.keyboardShowing || this.noDrag || (getMParentView().getY() >= motionEvent.getY() && !this.isDragging)) {
            return false;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(motionEvent);
        }
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_MOVE) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action == MotionEvent.ACTION_CANCEL) {
                        this.endDrag();
                    }
                } else {
                    this.endDrag();
                }
            } else {
                this.deltaX = motionEvent.getX() - this.lastX;
                this.deltaY = motionEvent.getY() - this.lastY;
                this.lastX = motionEvent.getX();
                this.lastY = motionEvent.getY();
                // Only Y moves the panel; deltaX and deltaY are stored but do not feed the drag.
                this.getMDragAction().updateDragPosition(motionEvent.getY());
            }
        } else {
            this.lastX = motionEvent.getX();
            this.lastY = motionEvent.getY();
            if (!this.isDragging) {
                // rootViewYWhenDown comes from the intercept pass of the same down.
                this.getMDragAction().startDrag(motionEvent.getY(), this.rootViewYWhenDown);
                this.isDragging = true;
                this.isScrolling = true;
            }
        }
        // Every event that gets past the first check is consumed.
        return true;
    }

    public final void endDrag() {
        // Does nothing unless the drag animation reports it is settled; until then isDragging
        // stays true and the tracker is kept.
        if (getMDragAction().settled) {
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.computeCurrentVelocity(1000, this.maximumVelocity);
            }
            VelocityTracker velocityTracker2 = this.velocityTracker;
            this.currentYVel = velocityTracker2 != null ? velocityTracker2.getYVelocity() : 0.0f;
            // The release velocity in pixels per second is handed to the drag animation.
            getMDragAction().setCurrentVelocity(this.currentYVel);
            this.isDragging = false;
            VelocityTracker velocityTracker3 = this.velocityTracker;
            if (velocityTracker3 != null) {
                velocityTracker3.recycle();
                // Nulling the field makes the next gesture obtain a new tracker.
                this.velocityTracker = null;
            }
        }
    }

    public final void animateExit() {
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.solmevia_dynamic_anim_exit_bottom_dialog);
        if (this.keyboardShowing) {
            // When the keyboard shows, the keyboard is hidden first and the exit animation for
            // that case is used.
            getContext().getSystemService(InputMethodManager.class).hideSoftInputFromWindow(getWindowToken(), 0);
            loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.solmevia_dynamic_anim_exit_bottom_dialog_with_keyboard);
        }
        getMParentView().startAnimation(loadAnimation);
        // The listener is attached after the animation starts.
        loadAnimation.setAnimationListener(new ExitAnimationListener(this));
    }

    /**
     * True when a shown view's measured bounds on screen contain the screen point (x, y), edges
     * included. A null or hidden view gives false.
     */
    public final boolean isPointInView(View view, int x, int y) {
        if (view != null && view.isShown()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = view.getMeasuredWidth() + left;
            int bottom = view.getMeasuredHeight() + top;
            boolean inHeight = top <= y && y <= bottom;
            if (inHeight && left <= x && x <= right) {
                return true;
            }
        }
        return false;
    }

    public final void settle() {
        if (!this.isDragging) {
            // snapTarget also updates currentState. The spring is given the chosen top for both of
            // its target values.
            float snapTarget = snapTarget(this.currentState, getMParentView().getY());
            getMSpringAction().setTarget(snapTarget, snapTarget);
        }
    }

    public final CoordinatorLayout getMParentView() {
        CoordinatorLayout coordinatorLayout = this.mParentView;
        if (coordinatorLayout != null) {
            return coordinatorLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mParentView");
        throw null;
    }

    public final void setChildBackgroundColor(int colorResId) {
        View parentView = getMParentView();
        // colorResId names a color state list. The background becomes a rounded shape with 25 dp
        // corners.
        ColorStateList colorStateList = getContext().getResources().getColorStateList(colorResId, null);
        RoundedColorDrawable materialShapeDrawable = new RoundedColorDrawable(colorStateList);
        materialShapeDrawable.setCornerRadius(DisplayUtil.INSTANCE.dpToPx(25.0f));
        parentView.setBackground(materialShapeDrawable);
    }

    public final VelocityTracker getMVelocityTracker() {
        return this.velocityTracker;
    }

    public final int getExpandHeightAuto() {
        return 0;
    }

    public final PanelStateListener getMStateListener() {
        return this.stateListener;
    }

    public final boolean getNeedCheckNavigationHeight() {
        return this.needCheckNavigationHeight;
    }

    public final boolean getNoDrag() {
        return this.noDrag;
    }

    public final PanelCoordinateListener getPanelCoordinateListener() {
        return this.panelCoordinateListener;
    }

    public final int getPeekHeightAuto() {
        return 0;
    }

    public final float getMRootViewYWhenDown() {
        return this.rootViewYWhenDown;
    }

    public final float getMTwoStateChangeMinVel() {
        return this.twoStateChangeMinVel;
    }

    public final int getInitialX() {
        return this.initialX;
    }

    public final int getInitialY() {
        return this.initialY;
    }

    public final boolean getMIsScrolling() {
        return this.isScrolling;
    }

    public final int getMMinHeight() {
        return this.minHeight;
    }

    public final DragAnimation getMDragAction() {
        DragAnimation dragAnimation = this.dragAction;
        if (dragAnimation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDragAction");
            throw null;
        }
        return dragAnimation;
    }

    public final int getMCurrentState() {
        return this.currentState;
    }

    public final AnimationController getMDynamicAnimator() {
        AnimationController controller = this.dynamicAnimator;
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDynamicAnimator");
            throw null;
        }
        return controller;
    }

    public final FlingAnimation getMFlingAction() {
        FlingAnimation flingAnimation = this.flingAction;
        if (flingAnimation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFlingAction");
            throw null;
        }
        return flingAnimation;
    }

    public final FollowAnimation getMSpringAction() {
        FollowAnimation followAnimation = this.springAction;
        if (followAnimation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSpringAction");
            throw null;
        }
        return followAnimation;
    }

    public final float getMCollapsedTop() {
        return this.collapsedTop;
    }

    public final float getMCurrentYVel() {
        return this.currentYVel;
    }

    public final float getMDownY() {
        return this.downY;
    }

    public final float getMExpandTop() {
        return this.expandTop;
    }

    public final boolean getMIsDragging() {
        return this.isDragging;
    }

    public final int getMMiddleHeight() {
        return this.middleHeight;
    }

    public final float getMMaximumVelocity() {
        return this.maximumVelocity;
    }

    public final float getMOneStateChangeMinVel() {
        return this.oneStateChangeMinVel;
    }

    public final float getMHalfExpandTop() {
        return this.halfExpandTop;
    }

    public final float getMHideTop() {
        return this.hideTop;
    }

    public final int getKeyBoardExtraOffset() {
        return this.keyBoardExtraOffset;
    }

    public final float getMMinTouchSlop() {
        return this.minTouchSlop;
    }

    public final int getMiddleHeightAuto() {
        return 0;
    }

    public final boolean getMCanCancelByDis() {
        return this.canCancelByDis;
    }

    public final boolean getMCanCancelByVel() {
        return this.canCancelByVel;
    }

    public final int getMMaxHeight() {
        return this.maxHeight;
    }

    public final void setInitialY(int i) {
        this.initialY = i;
    }

    public final void setMCurrentState(int i) {
        this.currentState = i;
    }

    public final void setMTwoStateChangeMinVel(float f) {
        this.twoStateChangeMinVel = f;
    }

    public final void setInitialX(int i) {
        this.initialX = i;
    }

    public final void setMIsScrolling(boolean z) {
        this.isScrolling = z;
    }

    public final void setMMinHeight(int i) {
        this.minHeight = i;
    }

    public final void setMDragAction(DragAnimation dragAnimation) {
        // Rejects null with the Kotlin null-parameter exception; the other animation and view
        // setters do the same.
        Intrinsics.checkNotNullParameter(dragAnimation, "<set-?>");
        this.dragAction = dragAnimation;
    }

    public final void setMDynamicAnimator(AnimationController dynamicAnimator) {
        Intrinsics.checkNotNullParameter(dynamicAnimator, "<set-?>");
        this.dynamicAnimator = dynamicAnimator;
    }

    public final void setMFlingAction(FlingAnimation flingAction) {
        Intrinsics.checkNotNullParameter(flingAction, "<set-?>");
        this.flingAction = flingAction;
    }

    public final void setMSpringAction(FollowAnimation springAction) {
        Intrinsics.checkNotNullParameter(springAction, "<set-?>");
        this.springAction = springAction;
    }

    /**
     * The tops set through these setters are overwritten the next time onLayout runs.
     */
    public final void setMExpandTop(float f) {
        this.expandTop = f;
    }

    public final void setMCurrentYVel(float f) {
        this.currentYVel = f;
    }

    public final void setMIsDragging(boolean z) {
        this.isDragging = z;
    }

    public final void setMMaximumVelocity(float f) {
        this.maximumVelocity = f;
    }

    public final void setMOneStateChangeMinVel(float f) {
        this.oneStateChangeMinVel = f;
    }

    public final void setMCollapsedTop(float f) {
        this.collapsedTop = f;
    }

    public final void setMHalfExpandTop(float f) {
        this.halfExpandTop = f;
    }

    public final void setMHideTop(float f) {
        this.hideTop = f;
    }

    public final void setMMinTouchSlop(float f) {
        this.minTouchSlop = f;
    }

    public final void setMCanCancelByDis(boolean z) {
        this.canCancelByDis = z;
    }

    public final void setMCanCancelByVel(boolean z) {
        this.canCancelByVel = z;
    }

    public final void setMMaxHeight(int i) {
        this.maxHeight = i;
    }

    public final void setMChildView(SkyBottomPanelTemplateLayout constraintLayout) {
        Intrinsics.checkNotNullParameter(constraintLayout, "<set-?>");
        this.mChildView = constraintLayout;
    }

    /**
     * Read only in onLayout, so it takes effect on the next layout pass.
     */
    public final void setNeedCheckNavigationHeight(boolean z) {
        this.needCheckNavigationHeight = z;
    }

    public final void setMMiddleHeight(int i) {
        this.middleHeight = i;
    }

    /**
     * Sets the same field as setMStateListener.
     */
    public final void setOnStateListener(PanelStateListener panelStateListener) {
        this.stateListener = panelStateListener;
    }

    public final void setPanelCoordinateListener(PanelCoordinateListener panelCoordinateListener) {
        this.panelCoordinateListener = panelCoordinateListener;
    }

    public final void setMRootViewYWhenDown(float f) {
        this.rootViewYWhenDown = f;
    }

    public final void setMDownY(float f) {
        this.downY = f;
    }

    /**
     * While true, neither touch handler moves the panel, and animateExit hides the keyboard.
     */
    public final void setKeyboardShowing(boolean z) {
        this.keyboardShowing = z;
    }

    public final void setKeyBoardExtraOffset(int i) {
        this.keyBoardExtraOffset = i;
    }

    public final void setMStateListener(PanelStateListener panelStateListener) {
        this.stateListener = panelStateListener;
    }

    public final void setListenKeyboard(boolean z) {
    }

    /**
     * While true, neither touch handler moves the panel.
     */
    public final void setNoDrag(boolean z) {
        this.noDrag = z;
    }

    public final void setMVelocityTracker(VelocityTracker velocityTracker) {
        this.velocityTracker = velocityTracker;
    }

    public final void setMParentView(CoordinatorLayout coordinatorLayout) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "<set-?>");
        this.mParentView = coordinatorLayout;
    }

    public static void getMCurrentState$annotations() {
    }

    // Rethrows checked exceptions such as Settings.SettingNotFoundException without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
