/*
 * Turns a RecyclerView row into a swipe-to-reveal item: a content view scrolls left under the
 * finger, and the one or two menu views scroll with it, according to the menu mode that menuView's
 * builder reports (NONE, ONE or TWO). onInterceptTouchEvent takes over a gesture once it is
 * clearly horizontal, onTouchEvent moves the content and menus together, and settleSwipe picks an
 * end state on release: closed, small-open, or fully opened, which hands the row to the delete
 * listener. Every animation goes through the shared animator fields. bindViewHolder must run
 * before any touch, because the touch handlers read the recycler through swipeStateController, and
 * it resets scroll, widths and running animations when the row is reused.
 */
package com.solmevia.skydesign.swiperecyclerview;

import anim.SwipeInterpolator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skycalculator.R;

import app.ui.swipe.CollapseAnimatorListener;
import app.ui.swipe.ExpandAnimatorListener;
import app.ui.swipe.ItemFullOpenListener;
import app.ui.swipe.SwipeAdapterWrapper;

import styleable.StyleableAttrs;

/**
 * Child views are found by resource id once inflation is done. Open state is the content view's
 * horizontal scroll offset, where a positive value means it is slid left.
 */
public class SwipeMenuLayout extends FrameLayout {
    /**
     * One length in milliseconds for every animator built here: settle, close, full open, and menu
     * expand or shrink.
     */
    private static final int DURATION = 350;
    /**
     * Pixels a pointer must move before a drag counts as a swipe, scaled for the device by
     * ViewConfiguration.
     */
    public final int touchSlop;

    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent. onTouchEvent's release and cancel cases measure
     * the whole gesture from this point.
     */
    public int downX;
    public int downY;
    /**
     * Updated only when a move is applied, so moves that were not applied add up into the next dx.
     */
    public int lastX;
    public int lastY;
    /**
     * Turns true once a move passes touchSlop and is more horizontal than vertical. It is cleared
     * on release and on cancel.
     */
    public boolean isSwiping;
    
    /**
     * Both are set by bindViewHolder. swipeStateController also supplies the recycler's
     * pendingOffset check and vibrate().
     */
    public RecyclerView.ViewHolder viewHolder;
    public SwipeAdapterWrapper swipeStateController;
    /**
     * Only checked and aborted on cancel in this class.
     */
    public final OverScroller scroller;
    /**
     * Resolved in onFinishInflate from contentViewId and menuViewId, unless a view was already
     * assigned.
     */
    public FrameLayout contentView;
    public SwipeMenuView menuView;
    /**
     * Read from styled attributes at indexes 0 and 1. A value of 0 means no id, so the lookup is
     * skipped.
     */
    public int contentViewId = 0;
    public int menuViewId = 0;
    public boolean swipeEnabled = true;
    /**
     * True once the delete listener has been told. While it is set, both touch handlers defer to
     * FrameLayout, until closeMenu or bindViewHolder clears it.
     */
    public boolean isDeleting = false;
    public ItemFullOpenListener deleteListener;
    /**
     * Menu 1 rests at menuWidth and can grow to menuBigWidth. In ONE mode, menuView is as wide as
     * menu 1 plus menuMarginEnd.
     */
    public final int menuWidth;
    public final int menuBigWidth;
    public final int menuMarginEnd;
    /**
     * menuOneWidth is the scroll below which ONE-mode resizing is skipped. menuTwoWidth is
     * menuView's width in TWO mode and the extra distance used by the full open.
     */
    public final int menuOneWidth;
    public final int menuTwoWidth;
    /**
     * Reused buffer for getLocationOnScreen, so hit tests do not allocate on each touch.
     */
    public int[] screenLocation = new int[2];

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setClickable(true);
        // Index 0 holds the content id and index 1 the menu id. The array must be recycled once
        // read, which the next lines do.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SwipeMenuLayout);
        contentViewId = typedArray.getResourceId(0, contentViewId);
        menuViewId = typedArray.getResourceId(1, menuViewId);
        typedArray.recycle();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new OverScroller(getContext());
        menuWidth = getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_width);
        menuBigWidth = getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_big_width);
        menuMarginEnd = getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_margin_end);
        menuOneWidth = getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_one_width);
        menuTwoWidth = getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_two_width);
        getResources().getDimensionPixelSize(R.dimen.solmevia_swipe_recyclerview_menu_margin);
    }

    /**
     * Release threshold for snapping to small-open, 12% of the row width. For example, a 1080 px
     * row gives 129.6 px.
     */
    private float getAutoSmallOpenThreshold() {
        return getWidth() * 0.12f;
    }

    /**
     * A release beyond the small-open width but short of half the row animates back to small-open.
     */
    private float getBackToSmallOpenThreshold() {
        return menuView.getSmallOpenWidth();
    }

    /**
     * Half the row width when a menu exists. For example, a 1080 px row gives 540 px. For NONE it
     * is 0, but every caller returns early in that mode.
     */
    private float getAutoOpenFullThreshold() {
        if (menuView.getMSwipeMenuBuilder().menuMode != SwipeMenuBuilder.MenuMode.NONE) {
            return getWidth() * 0.5f;
        }
        return 0;
    }

    /**
     * Returns menu 1 in ONE and TWO modes, and null when menuView is missing or the mode is NONE.
     */
    private View getMenu1() {
        if (menuView != null && menuView.getMSwipeMenuBuilder().menuMode != SwipeMenuBuilder.MenuMode.NONE) {
            return menuView.getMenu1();
        }
        return null;
    }

    /**
     * Returns menu 2 only in TWO mode, so callers null-check it before scrolling.
     */
    private View getMenu2() {
        if (menuView != null && menuView.getMSwipeMenuBuilder().menuMode == SwipeMenuBuilder.MenuMode.TWO) {
            return menuView.getMenu2();
        }
        return null;
    }

    /**
     * Each animator is kept in a field so bindViewHolder can cancel it when the row is rebound.
     */
    public AnimatorSet animatorSet;

    public ValueAnimator scrollCloseAnimator;
    public ValueAnimator fullOpenAnimator;
    public ValueAnimator smallOpenAnimator;
    public ValueAnimator menuExpandAnimator;
    public ValueAnimator menuShrinkAnimator;
    /**
     * Read before starting a TWO-mode expand or shrink. A running opposite animation is cancelled,
     * and a running animation of the same kind is not restarted.
     */
    public boolean shrinking;
    public boolean expanding;
    /**
     * ONE mode uses these two flags to vibrate once each time the scroll crosses half the row
     * width, in either direction.
     */
    public boolean leftOpenArmed;  // Arm if not already opened past threshold
    public boolean rightOpenArmed;
    /**
     * Cancels the animators first, so that a late update frame cannot scroll the row again after
     * the reset below. Then it returns content and menus to scroll 0 and menu 1 to menuWidth.
     */
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, SwipeAdapterWrapper ssc) {
        isDeleting = false;
        this.viewHolder = viewHolder;
        this.swipeStateController = ssc;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (scrollCloseAnimator != null) {
            scrollCloseAnimator.cancel();
        }
        if (fullOpenAnimator != null) {
            fullOpenAnimator.cancel();
        }
        if (smallOpenAnimator != null) {
            smallOpenAnimator.cancel();
        }
        if (menuExpandAnimator != null) {
            menuExpandAnimator.cancel();
        }
        if (menuShrinkAnimator != null) {
            menuShrinkAnimator.cancel();
        }
        if (contentView != null && isContentOpen()) {
            // Scrolling by the negative of the current offset brings it back to 0. For example, an
            // offset of 300 becomes scrollBy(-300) and ends at 0.
            final int dx = -contentView.getScrollX();
            contentView.scrollBy(dx, 0);
        }
        if (getMenu1() != null) {
            ViewGroup.LayoutParams layoutParams = getMenu1().getLayoutParams();
            layoutParams.width = menuWidth;
            // ONE mode sizes menuView to menu 1 plus its end margin. TWO mode uses the fixed
            // menuTwoWidth.
            if (menuView.getMSwipeMenuBuilder().menuMode == SwipeMenuBuilder.MenuMode.ONE) {
                menuView.getLayoutParams().width = menuWidth + menuMarginEnd;
            }else {
                menuView.getLayoutParams().width = menuTwoWidth;
            }
            getMenu1().requestLayout();
            getMenu1().scrollBy(-getMenu1().getScrollX(), 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(-getMenu2().getScrollX(), 0);
        }
    }

    /**
     * Takes over a gesture from the children when it turns horizontal, and handles taps on an open
     * row. It does nothing while deleting, while the recycler's pendingOffset equals 2, when
     * swiping is disabled, or when there is no menu.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        boolean interceptEvent = super.onInterceptTouchEvent(event);
        if (isDeleting) {
            return interceptEvent;
        }
        if (swipeStateController.recyclerView.pendingOffset == 2) {
            return interceptEvent;
        }
        if (!swipeEnabled) {
            return interceptEvent;
        }
        if (!hasMenu()) {
            return interceptEvent;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // downX is set only here, and onTouchEvent uses it later. lastX starts at the same
                // point, so the first dx of a drag is measured from the press.
                lastX = downX = (int) event.getX();
                downY = (int) event.getY();
                interceptEvent = false;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                final int dx = (int) (event.getX() - downX);
                final int dy = (int) (event.getY() - downY);
                // For example, with a touchSlop of 8, a move of dx 12 and dy 5 is intercepted,
                // while dx 12 and dy 20 is not.
                interceptEvent = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
            } break;
            case MotionEvent.ACTION_UP: {
                // While the content is scrolled by scrollX, it is visible only left of width minus
                // scrollX. For example, with a width of 1080 and an offset of 300, a tap below x
                // 780 lands on the content.
                boolean touchOnContentView = event.getX() < getWidth() - contentView.getScrollX();
                if (isContentOpen() && touchOnContentView) {
                    closeMenu();
                    return true;
                }
                int width = getWidth();
                // Hit tests use raw screen coordinates, because isPointOnMenu1 and isPointOnMenu2
                // compare against each menu's on-screen location.
                if (isPointOnMenu1(event.getRawX())) {
                    openMenuFully();
                    return true;
                } else if (isPointOnMenu2(event.getRawX())) {
                    menuView.getMenu2().performClick();
                    return true;
                }
                interceptEvent = false;
                break;
            }
            // Stops any scroller motion and leaves the gesture with the children.
            case MotionEvent.ACTION_CANCEL: {
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                return false;
            }
        }
        return interceptEvent;
    }

    // Slides the content fully out, then clicks the first menu.
    public final void openMenuFully() {
        // Scrolls past the row's own width by menuTwoWidth, so the content is fully off screen
        // before menu 1 is clicked.
        int targetScroll = getWidth() + menuTwoWidth;
        // Starts from the current offset, so the slide continues from wherever the finger left the
        // row.
        ValueAnimator animator = fullOpenAnimator = ValueAnimator.ofInt(contentView.getScrollX(), targetScroll);
        animator.addUpdateListener(this::scrollContentAndMenus);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancelling an Animator also fires its end callback. Removing the listener here
                // keeps a cancelled full open from clicking menu 1.
                animator.removeListener(this);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                animator.removeListener(this);
                View menu1 = getMenu1();
                if (menu1 != null) {
                    menu1.performClick();
                }
            }
        });
        animator.setInterpolator(new SwipeInterpolator(0));
        animator.setDuration(DURATION);
        animator.start();
    }

    /**
     * Turns the animated absolute offset into a delta. For example, a value of 500 with a current
     * offset of 420 gives dx 80. That delta moves the content and both menus, and resizes the
     * menus with vibration off.
     */
    public void scrollContentAndMenus(final ValueAnimator animation) {
        final int scroll_value = (Integer) animation.getAnimatedValue();
        final int dx = scroll_value - contentView.getScrollX();
        contentView.scrollBy(dx, 0);
        updateMenuWidthsOnScroll(dx, false);
        if (getMenu1() != null) {
            getMenu1().scrollBy(dx, 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(dx, 0);
        }
    }

    /**
     * Only an open row can hit a menu. The menu's screen bounds are shifted left by its own
     * scroll. For example, at screen x 1000 with scroll 200 and width 150, x from 800 to 950 hits.
     */
    public final boolean isPointOnMenu1(float clickX) {
        if (menuView.getMSwipeMenuBuilder().menuMode == SwipeMenuBuilder.MenuMode.NONE) return false;
        if (!isContentOpen()) {
            return false;
        }
        getMenu1().getLocationOnScreen(screenLocation);
        return clickX >= screenLocation[0] - getMenu1().getScrollX() &&
                clickX <= screenLocation[0] - getMenu1().getScrollX() + getMenu1().getWidth();
    }

    /**
     * Same test as for menu 1, but it applies only in TWO mode.
     */
    public final boolean isPointOnMenu2(float clickX) {
        if (menuView.getMSwipeMenuBuilder().menuMode != SwipeMenuBuilder.MenuMode.TWO) return false;
        if (!isContentOpen()) {
            return false;
        }
        getMenu2().getLocationOnScreen(screenLocation);
        return clickX >= screenLocation[0] - getMenu2().getScrollX() &&
                clickX <= screenLocation[0] - getMenu2().getScrollX() + getMenu2().getWidth();
    }

    /**
     * A null builder counts as having no menu, just like mode NONE.
     */
    public final boolean hasMenu() {
        SwipeMenuBuilder mMode = menuView.getMSwipeMenuBuilder();
        return mMode != null && mMode.menuMode != SwipeMenuBuilder.MenuMode.NONE;
    }

    /**
     * Any positive offset, even one pixel, counts as open.
     */
    public final boolean isContentOpen() {
        return contentView != null && contentView.getScrollX() > 0;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        if (0 != menuViewId && null == menuView) {
            menuView = (SwipeMenuView)findViewById(menuViewId);
        }

        if (0 != contentViewId && null == contentView) {
            contentView = (FrameLayout) findViewById(contentViewId);
        }
    }

    /**
     * Moves the row during a drag and settles it on release. It falls back to FrameLayout handling
     * under the same guards as onInterceptTouchEvent.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        if (!hasMenu()) {
            return super.onTouchEvent(event);
        }
        if (isDeleting) {
            return super.onTouchEvent(event);
        }
        if (swipeStateController.recyclerView.pendingOffset == 2) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                int width = getWidth();
                // The press is forwarded to the menu under the finger so that menu can show its
                // pressed state.
                if (isPointOnMenu1(event.getRawX())) {
                    menuView.getMenu1().onTouchEvent(event);
                } else if (isPointOnMenu2(event.getRawX())) {
                    menuView.getMenu2().onTouchEvent(event);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // dx is positive when the finger moves left, which is the opening direction.
                int dx = (int) (lastX - event.getX());
                final int dy = (int) (lastY - event.getY());

                if (!isSwiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    isSwiping = true;
                }

                // Clamps a rightward drag so the offset stops at 0. For example, an offset of 30
                // with dx -50 becomes dx -30.
                if (contentView.getScrollX() > 0 && contentView.getScrollX() + dx < 0) {
                    // 滑动到的位置超出边界
                    dx = -contentView.getScrollX();
                }
                // Applies the move when the row is already open, or when it is closed and the drag
                // goes left. A rightward drag on a closed row leaves it still.
                if ((contentView.getScrollX() > 0 ||
                        (contentView.getScrollX() == 0 && dx > 0)) && isSwiping) {
                    contentView.scrollBy(dx, 0);
                    if (getMenu1() != null) {
                        getMenu1().scrollBy(dx, 0);
                    }
                    if (getMenu2() != null) {
                        getMenu2().scrollBy(dx, 0);
                    }
                    // Passing true allows haptic feedback, because this move comes from the
                    // finger.
                    updateMenuWidthsOnScroll(dx, true);
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Measured from downX and downY, so settleSwipe sees the whole gesture rather than
                // the last step.
                int dx = (int) (downX - event.getX());
                int dy = (int) (downY - event.getY());
                if (isSwiping) {
                    settleSwipe(dx, dy);
                } else {
                    int width = getWidth();
                    // The menu gets the release as a cancel, so it drops its pressed look without
                    // a click of its own besides the one made here.
                    if (isPointOnMenu1(event.getRawX())) {
                        openMenuFully();
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        menuView.getMenu1().onTouchEvent(event);
                        return true;
                    } else if (isPointOnMenu2(event.getRawX())) {
                        menuView.getMenu2().performClick();
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        menuView.getMenu2().onTouchEvent(event);
                        return true;
                    }
                }
                isSwiping = false;
                // A release after real movement, or on an open row, is passed to FrameLayout as a
                // cancel, so no click fires on the row.
                if (Math.abs(downX - event.getX()) > touchSlop
                        || Math.abs(downY - event.getY()) > touchSlop
                        || isContentOpen()) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(event);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                isSwiping = false;
                // If no scroller motion is running, a cancelled gesture still settles from where
                // it stopped.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                } else {
                    int dx = (int) (downX - event.getX());
                    int dy = (int) (downY - event.getY());
                    settleSwipe(dx, dy);
                }
                int width = getWidth();
                // The cancel is passed on to the menu under the finger so its pressed state
                // clears.
                if (isPointOnMenu1(event.getRawX())) {
                    menuView.getMenu1().onTouchEvent(event);
                } else if (isPointOnMenu2(event.getRawX())) {
                    menuView.getMenu2().onTouchEvent(event);
                }
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Chooses the end state from the scroll offset, testing the branches in order. On a 1080 px
     * row with a small-open width of 300: an offset of 200 snaps to small-open, 600 closes or
     * deletes, 400 returns to small-open, and 100 closes.
     */
    public final void settleSwipe(int dx, int dy) {
        if (menuView.getMSwipeMenuBuilder().menuMode == SwipeMenuBuilder.MenuMode.NONE) return;
        int scrollX = Math.abs(contentView.getScrollX());
        if (scrollX > getAutoSmallOpenThreshold() && scrollX < menuView.getSmallOpenWidth()) {
            smallOpenAnimator = ValueAnimator.ofInt(contentView.getScrollX(), menuView.getSmallOpenWidth());
            smallOpenAnimator.setInterpolator(new SwipeInterpolator(1));
            smallOpenAnimator.addUpdateListener(this::scrollContentAndMenusRelayout);
            smallOpenAnimator.setDuration(DURATION);
            smallOpenAnimator.start();
        } else if (scrollX >= getAutoOpenFullThreshold()) {
            // After a real drag, an offset at or past half the row is never below the small-open
            // width in the example above, so the row goes to delete. Without a drag, an open row
            // is closed instead.
            if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                boolean shouldClose = contentView.getScrollX() < menuView.getSmallOpenWidth();
                if (shouldClose) {
                    closeMenu();
                } else {
                    notifyItemDelete();
                }
            } else {
                if (isContentOpen()) {
                    closeMenu();
                } else {
                    notifyItemDelete();
                }
            }
        } else if (scrollX > getBackToSmallOpenThreshold() && scrollX < getAutoOpenFullThreshold()) {
            // Animates the content back to small-open. In ONE mode, menu 1 also shrinks to
            // menuWidth at the same time, which is why this uses a set.
            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new SwipeInterpolator(0));
            ValueAnimator contentAnimator = ValueAnimator.ofInt(contentView.getScrollX(), menuView.getSmallOpenWidth());
            // Width is animated separately in this branch, so this update listener only scrolls.
            contentAnimator.addUpdateListener(this::scrollContentAndMenusNoLayout);
            if (menuView.getMSwipeMenuBuilder().menuMode == SwipeMenuBuilder.MenuMode.ONE) {
                ValueAnimator menu1Animator = ValueAnimator.ofInt(getMenu1().getWidth(), menuWidth);
                menu1Animator.addUpdateListener(this::updateMenu1AndViewWidth);
                animatorSet.playTogether(contentAnimator, menu1Animator);
            } else {
                animatorSet.playTogether(contentAnimator);
            }

            animatorSet.setDuration(DURATION);
            animatorSet.start();
        } else {
            closeMenu();
        }
    }

    /**
     * Resizes the menus to follow the scroll. b is true only for finger drags, and only then may
     * it vibrate.
     */
    public final void updateMenuWidthsOnScroll(int dx, boolean b) {
        if (menuView.getMSwipeMenuBuilder().menuMode == SwipeMenuBuilder.MenuMode.NONE) return;
        // Same value as getAutoOpenFullThreshold, since NONE has already returned.
        int threshold = (int) (getWidth() * 0.5f);
        if (menuView.getMSwipeMenuBuilder().menuMode == SwipeMenuBuilder.MenuMode.ONE) {
            if (contentView.getScrollX() < getAutoOpenFullThreshold()) {
                leftOpenArmed = true;
            }
            if (contentView.getScrollX() > getAutoOpenFullThreshold()) {
                rightOpenArmed = true;
            }
            // Vibrates on the first reach of half width after being below it. The next if vibrates
            // on the first return after being above it.
            if (contentView.getScrollX() >= getAutoOpenFullThreshold() && leftOpenArmed && b) {
                swipeStateController.vibrate();
                leftOpenArmed = false;
            }
            if (contentView.getScrollX() <= getAutoOpenFullThreshold() && rightOpenArmed && b) {
                swipeStateController.vibrate();
                rightOpenArmed = false;
            }
            // Skips resizing while the row is barely open and menu 1 is at rest, or well past big
            // width and menu 1 is already at full size.
            if ((contentView.getScrollX() <= menuOneWidth && getMenu1().getWidth() == menuWidth)
                    || (contentView.getScrollX() > menuBigWidth + menuMarginEnd && getMenu1().getWidth() == menuBigWidth)) {
                return;
            }
            // Menu 1 grows by the same dx as the scroll, clamped to the range menuWidth to
            // menuBigWidth. For example, with widths 200 and 400, a width of 380 plus dx 50 gives
            // 430, clamped to 400.
            int newWidth = getMenu1().getWidth() + dx;
            if (newWidth > menuBigWidth) {
                newWidth = menuBigWidth;
            } else if (newWidth < menuWidth) {
                newWidth = menuWidth;
            }
            getMenu1().getLayoutParams().width = newWidth;
            menuView.getLayoutParams().width = newWidth + menuMarginEnd;
            getMenu1().requestLayout();
        } else if (menuView.getMSwipeMenuBuilder().menuMode == SwipeMenuBuilder.MenuMode.TWO) {
            // In TWO mode, crossing half the row animates menu 1 to its big width instead of
            // following the finger. The path interpolator overshoots before settling.
            if (contentView.getScrollX() >= threshold && getMenu1().getWidth() < menuBigWidth) {
                if (getMenu1() != null && !expanding && getMenu1().getWidth() != menuBigWidth) {
                    if (shrinking) menuShrinkAnimator.cancel();

                    menuExpandAnimator = ValueAnimator.ofInt(getMenu1().getWidth(), menuBigWidth);
                    menuExpandAnimator.addUpdateListener(this::updateMenu1WidthOrCancel);
                    menuExpandAnimator.addListener(new ExpandAnimatorListener(this));
                    menuExpandAnimator.setInterpolator(new PathInterpolator(0.39f, 1.32f, 0.2f, 1));
                    menuExpandAnimator.setDuration(DURATION);
                    menuExpandAnimator.start();

                    if (b) swipeStateController.vibrate();
                }
            } else if (contentView.getScrollX() <= threshold && getMenu1().getWidth() > menuWidth) {
                if (getMenu1() != null && !shrinking) {
                    if (expanding) menuExpandAnimator.cancel();

                    menuShrinkAnimator = ValueAnimator.ofInt(getMenu1().getWidth(), menuWidth);
                    menuShrinkAnimator.addUpdateListener(this::updateMenu1Width);
                    menuShrinkAnimator.addListener(new CollapseAnimatorListener(this));
                    menuShrinkAnimator.setInterpolator(new PathInterpolator(0.39f, 1.32f, 0.2f, 1));
                    menuShrinkAnimator.setDuration(DURATION);
                    menuShrinkAnimator.start();

                    if (b) swipeStateController.vibrate();
                }
            }
        }
    }

    /**
     * Scrolls the content and both menus to the animated offset without touching the widths.
     */
    public void scrollContentAndMenusNoLayout(ValueAnimator animation) {
        final int scrollV = (int) animation.getAnimatedValue();
        final int dx = scrollV - contentView.getScrollX();
        contentView.scrollBy(dx, 0);
        if (getMenu1() != null) {
            getMenu1().scrollBy(dx, 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(dx, 0);
        }
    }

    /**
     * Also resizes the menus on each frame. Small-open uses this so menu 1 follows the scroll,
     * with vibration off.
     */
    public void scrollContentAndMenusRelayout(ValueAnimator animation) {
        final int scrollV = (int) animation.getAnimatedValue();
        final int dx = scrollV - contentView.getScrollX();
        contentView.scrollBy(dx, 0);
        updateMenuWidthsOnScroll(dx, false);
        if (getMenu1() != null) {
            getMenu1().scrollBy(dx, 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(dx, 0);
        }
    }

    /**
     * Scrolls the content and both menus to the animated offset. closeMenu uses this, so closing
     * does not resize the menus.
     */
    public void scrollContentAndMenusOnly(final ValueAnimator animation) {
        final int scrollV = (int) animation.getAnimatedValue();
        final int dx = scrollV - contentView.getScrollX();
        contentView.scrollBy(dx, 0);
        if (getMenu1() != null) {
            getMenu1().scrollBy(dx, 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(dx, 0);
        }
    }

    /**
     * Shifts the content and both menus by the delta to the animated offset, with no width
     * changes.
     */
    public void scrollContentAndMenusPlain(ValueAnimator animation) {
        final int scrollV = (int) animation.getAnimatedValue();
        final int dx = scrollV - contentView.getScrollX();
        contentView.scrollBy(dx, 0);
        if (getMenu1() != null) {
            getMenu1().scrollBy(dx, 0);
        }
        if (getMenu2() != null) {
            getMenu2().scrollBy(dx, 0);
        }
    }

    /**
     * ONE-mode width step. menuView stays menuMarginEnd wider than menu 1.
     */
    public void updateMenu1AndViewWidth(ValueAnimator animation) {
        int w = (int) animation.getAnimatedValue();
        getMenu1().getLayoutParams().width = w;
        menuView.getLayoutParams().width = w + menuMarginEnd;
        getMenu1().requestLayout();
    }

    /**
     * Stops the expand if menu 1 is no longer available, for example when the mode no longer has
     * menus.
     */
    public void updateMenu1WidthOrCancel(ValueAnimator animation) {
        int w = (int) animation.getAnimatedValue();
        if (getMenu1() == null) {
            menuExpandAnimator.cancel();
        }
        if (getMenu1() != null) {
            getMenu1().getLayoutParams().width = w;
            getMenu1().requestLayout();
        }
    }

    /**
     * Shrink step. Only menu 1's width changes, not menuView's.
     */
    public void updateMenu1Width(ValueAnimator animation) {
        int w = (int) animation.getAnimatedValue();
        getMenu1().getLayoutParams().width = w;
        getMenu1().requestLayout();
    }

    /**
     * Places the content at the left padding and the top padding plus its top margin. The
     * content's left margin is not applied.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int contentLeft = 0;
        int contentTop = 0;

        if (null != contentView) {
            int width = contentView.getMeasuredWidth();
            int height = contentView.getMeasuredHeight();
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            contentLeft = getPaddingLeft();
            contentTop = getPaddingTop() + lp.topMargin;
            contentView.layout(contentLeft, contentTop, contentLeft + width, contentTop + height);
        }

        if (null != menuView) {
            int w = menuView.getMeasuredWidth();
            int h = getMeasuredWidth();
            // menuView starts at this layout's right edge, outside the row's own bounds, and spans
            // its full height.
            menuView.layout(h, 0, h + w, bottom - top);
        }
    }

    /**
     * Clears isDeleting so touches work again, then animates the offset from its current value
     * back to 0.
     */
    public final void closeMenu() {
        isDeleting = false;

        scrollCloseAnimator = ValueAnimator.ofInt(contentView.getScrollX(), 0);
        scrollCloseAnimator.setInterpolator(new SwipeInterpolator(0));
        scrollCloseAnimator.addUpdateListener(this::scrollContentAndMenusOnly);
        scrollCloseAnimator.setDuration(DURATION);
        scrollCloseAnimator.start();
    }

    /**
     * Fires only when a listener exists and the holder still has a binding adapter position. The
     * flag is set first, so touches are ignored while the listener runs.
     */
    public final void notifyItemDelete() {
        if (deleteListener != null && viewHolder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            isDeleting = true;
            deleteListener.onItemFullOpen(this, viewHolder.getBindingAdapterPosition());
        }
    }

    public void setOnItemDeleteListener(ItemFullOpenListener listener) {
        this.deleteListener = listener;
    }

    /**
     * With swiping disabled, both touch handlers fall back to plain FrameLayout behaviour.
     */
    public void setSwipeEnable(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
