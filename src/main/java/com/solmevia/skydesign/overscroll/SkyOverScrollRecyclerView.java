package com.solmevia.skydesign.overscroll;

import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import scrolling.OverScrollHost;
import scrolling.OverScrollListener;
import spring.OverScrollAnimation;
import spring.OverScrollAnimator;

/**
 * RecyclerView that shows over-scroll by translating itself along its scroll axis. Separate drag
 * and fling animations drive the translation.
 */
public class SkyOverScrollRecyclerView extends RecyclerView implements View.OnTouchListener, OverScrollHost {
    public float forwardRatio;
    public float velocityRatio;
    public boolean enableOverScroll;
    public boolean enableFlingOverScroll;
    public float dragStiffness;
    public float dragDampingRatio;
    public float flingStiffness;
    public float flingDampingRatio;


    public OverScrollAnimator flingOverScrollAnim;


    public OverScrollAnimator dragOverScrollAnim;

    public float maxOffset;

    public boolean animListenerAttached;

    public int orientation;

    public int flingVelocity;

    public int activePointerId;

    protected SkyOverScrollRecyclerView() {
        super(null);
    }

    /**
     * Stops both animations and returns the translation on the scroll axis to zero. Every listener
     * is then told the offset is 0.
     */
    public final void resetOverScroll() {
        Iterator<OverScrollListener> iterator;
        OverScrollAnimation animation = this.getDragOverScrollAnim();
        if (animation != null) {
            animation.cancel();
        }

        animation = this.getFlingOverScrollAnim();
        if (animation != null) {
            animation.cancel();
        }

        // Orientation 0 is LinearLayoutManager.HORIZONTAL, which uses X translation. Any other
        // value uses Y.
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

    /**
     * The scroller's float velocity is truncated to int.
     */
    private final int getVelocity() {
        return (int) this.getOverScroller().getCurrVelocity();
    }

    /**
     * Current over-scroll offset, on the same axis that resetOverScroll clears.
     */
    private final float getTransition() {
        return this.getOrientation() == 0 ? this.getTranslationX() : this.getTranslationY();
    }

    @Override
    public final boolean fling(int velocityX, int velocityY) {
        // super.fling runs first because its result decides whether the velocity is kept.
        boolean flung = super.fling(velocityX, velocityY);
        this.flingVelocity = this.getOrientation() != 0 ? velocityY : velocityX;
        // The velocity is kept only if the fling started. While already translated, it must also
        // be at least 8000 in magnitude, else 0 is stored. For example, translation 12 with
        // velocity -5000 stores 0.
        if (!flung || this.getTransition() != 0.0F && Math.abs(this.flingVelocity) < 8000) {
            this.flingVelocity = 0;
        }
        return flung;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // With over-scroll disabled, no state changes and the event passes on.
        if (!getEnableOverScroll()) {
            return false;
        }
        // 0 is ACTION_DOWN, 5 is ACTION_POINTER_DOWN and 6 is ACTION_POINTER_UP. Every handled
        // case returns false, so normal touch handling still runs.
        switch (event.getAction()) {
            case 0:
                // A new touch clears the stored fling velocity and stops both animations.
                flingVelocity = 0;
                OverScrollAnimation overScrollAnimation = getDragOverScrollAnim();
                if (overScrollAnimation != null) {
                    overScrollAnimation.cancel();
                }
                OverScrollAnimation overScrollAnimation2 = getFlingOverScrollAnim();
                if (overScrollAnimation2 != null) {
                    overScrollAnimation2.cancel();
                }
                activePointerId = event.getPointerId(event.getActionIndex());
                break;

            case 5:
                activePointerId = event.getPointerId(event.getActionIndex());
                getTransition();
                throw null;

            case 6:
                // When the tracked pointer lifts, activePointerId becomes 1 if the lifted pointer
                // was at index 0, otherwise 0.
                if (activePointerId == event.getPointerId(event.getActionIndex())) {
                    activePointerId = event.getActionIndex() != 0 ? 0 : 1;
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
        // Only a LinearLayoutManager supplies an orientation. With any other manager the current
        // orientation is kept.
        if (layoutManager instanceof LinearLayoutManager) {
            setOrientation(((LinearLayoutManager) layoutManager).getOrientation());
            if (animListenerAttached) {
                animListenerAttached = true;
                // The update listener is removed from the current animations before attach. It is
                // then added to the animations present after attach, so each holds it once.
                OverScrollAnimation overScrollAnimation = getDragOverScrollAnim();
                if (overScrollAnimation != null) {
                    overScrollAnimation.removeUpdateListener(getAnimationUpdateListener());
                }
                OverScrollAnimation overScrollAnimation2 = getFlingOverScrollAnim();
                if (overScrollAnimation2 != null) {
                    overScrollAnimation2.removeUpdateListener(getAnimationUpdateListener());
                }
                OverScrollHost.Attacher.attach(this, this);
                OverScrollAnimation overScrollAnimation3 = getDragOverScrollAnim();
                if (overScrollAnimation3 != null) {
                    overScrollAnimation3.addUpdateListener(getAnimationUpdateListener());
                }
                OverScrollAnimation overScrollAnimation4 = getFlingOverScrollAnim();
                if (overScrollAnimation4 != null) {
                    overScrollAnimation4.addUpdateListener(getAnimationUpdateListener());
                }
            }
        }

    }

    private final OverScroller getOverScroller() {
        throw null;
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

    /**
     * Always 0.
     */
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
        // Zero, negative and NaN ratios all fall back to 1. Any running over-scroll is reset
        // before the new ratio applies.
        if (!(flingVelocityRatio > 0.0F)) {
            flingVelocityRatio = 1.0F;
        }
        this.setVelocityRatio(flingVelocityRatio);
    }

    @Override
    public OverScrollAnimator getDragOverScrollAnim() {
        return this.dragOverScrollAnim;
    }

    @Override
    public void setDragOverScrollAnim(OverScrollAnimator dragOverScrollAnim) {
        this.dragOverScrollAnim = dragOverScrollAnim;
    }

    @Override
    public OverScrollAnimator getFlingOverScrollAnim() {
        return this.flingOverScrollAnim;
    }

    @Override
    public void setFlingOverScrollAnim(OverScrollAnimator flingOverScrollAnim) {
        this.flingOverScrollAnim = flingOverScrollAnim;
    }

    @Override
    public int getOrientation() {
        return this.orientation;
    }

    /**
     * A LinearLayoutManager's orientation always wins. The argument counts only when there is
     * none.
     */
    public void setOrientation(int orientation) {
        RecyclerView.LayoutManager lm = this.getLayoutManager();
        LinearLayoutManager llm = lm instanceof LinearLayoutManager ? (LinearLayoutManager) lm : null;
        this.orientation = llm != null ? llm.getOrientation() : orientation;
    }

    private final OverScrollAnimation.AnimationUpdateListener getAnimationUpdateListener() {
        throw null;
    }

    private final List<OverScrollListener> getOverScrollListener() {
        throw null;
    }

}
