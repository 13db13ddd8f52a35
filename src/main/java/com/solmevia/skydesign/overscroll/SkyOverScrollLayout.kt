/*
 * Lets the single wrapped child be dragged past its scroll edges by translating it, then hands the
 * release to spring animations. When no nested scroll is active, touches are handled directly in
 * dispatchTouchEvent. Otherwise the nested-scroll callbacks from a descendant feed the same
 * applyOverScroll path, and both paths also pass distances on to this view's own nested-scrolling
 * parent. Each new translation goes through OverScrollController to the OverScrollChildHelper, and
 * listeners hear every target offset and every spring frame. A fling runs a virtual Scroller, and
 * computeScroll starts the fling spring once the child can be pulled past an edge. Nothing moves
 * until the child helper exists, which onFinishInflate or onAttachedToWindow creates.
 */
package com.solmevia.skydesign.overscroll

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Scroller
import com.solmevia.skydesign.round.layout.SkyRoundCircleViewGroup
import com.solmevia.skycalculator.R
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import overscroll.OverScrollListener
import styleable.StyleableAttrs
import v4.OverScrollHost
import v4.OverScrollReleaser
import y4.OverScrollChildHelper
import kotlin.math.abs
import kotlin.math.max

/**
 * 任何作为SkyLayout的子View必须要按支持NestedScroll的方式提供支持，否则将不能有效的包裹子View
 *
 * Any sub-View that acts as SkyLayout must support NestedScroll, otherwise it will not be able to wrap the sub-View effectively.
 */
@Suppress("unused")
@SuppressLint("RestrictedApi")
open class SkyOverScrollLayout(context: Context, attrs: AttributeSet?) :
    SkyRoundCircleViewGroup(context, attrs, 0), NestedScrollingParent,
    OverScrollHost {
    /**
     * INITIAL_OFFSET is the resting translation; attach, detach, release and the fling-consumption
     * check all compare the current translation against it.
     */
    companion object{
        const val INITIAL_OFFSET = 0
    }

    /**
     * Records the axes accepted from nested-scrolling children, which getNestedScrollAxes reports
     * back.
     */
    private val nestedScrollParentHelper = NestedScrollingParentHelper(this)
    /**
     * Zero-margin fallback that onMeasure and onLayout use when the content view's layout params
     * carry no margins.
     */
    private val defaultLayoutParams = MarginLayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT
    )
    /**
     * Stays null until initOverScrollChild or onAttachedToWindow finds a first child, and every
     * translation path does nothing while it is null.
     */
    private var childHelper: OverScrollChildHelper? = null
    /**
     * The same controller applies target translations and is handed to the child helper as its
     * releaser in onAttachedToWindow.
     */
    private val overScrollController = OverScrollController()
    /**
     * Scales the fling spring's start velocity in computeScroll; setFlingVelocityRatio replaces a
     * non-positive value with 1.
     */
    override var velocityRatio = 1f
    /**
     * Used by applyOverScroll only when positive; otherwise defaultMaxOffset, which onLayout sets
     * to half the content height, takes its place.
     */
    open var maxOffset = 0f
    var defaultMaxOffset = 0f
    /**
     * Resistance for drags that move away from rest: at zero translation a finger step moves the
     * content by this fraction of the step.
     */
    open var forwardRatio = 0.5f
    open val touchDragRatioBack = 1f
    /**
     * Each listener gets the integer target offset on every drag step and every spring frame, in
     * the order added.
     */
    private val overScrollListeners by lazy {
        ArrayList<OverScrollListener>()
    }
    /**
     * Finger distance already applied during the current overscroll; subtracting it turns each
     * move's cumulative dy into a per-event step.
     */
    private var lastOffsetDelta = 0f
    override var orientation = LinearLayout.VERTICAL
    override var enableOverScroll = true
    override var dragStiffness = 200f
    override var dragDampingRatio = 0.9f
    override var flingStiffness = 200f
    override var flingDampingRatio = 0.9f
    override var enableFlingOverScroll = true
    /**
     * The controller's release starts the drag spring and computeScroll starts the fling spring;
     * detach cancels both and sets them to null, so the next attach rebuilds them.
     */
    override var dragOverScrollAnim: SpringAnimation? = null
    override var flingOverScrollAnim: SpringAnimation? = null
    private var attached = false
    /**
     * Built once, so the same instance can be removed from and re-added to the animations on each
     * rebind.
     */
    private val animationUpdateListener by lazy {
        DynamicAnimation.OnAnimationUpdateListener { _, value, _ -> notifyOverScrollListeners(value) }
    }
    /**
     * startFling clears it, and computeScroll sets it on frames where no overscrollable edge is
     * reached; the fling spring starts only when an edge is found after it was set.
     */
    private var pendingFlingOverScroll = false
    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f
    private var lastY = 0f
    private var lastRawX = 0f
    /**
     * Locks the gesture axis: 'n' until the slop is crossed, then 'v' or 'h'. Up and cancel reset
     * it, and an 'h' lock stops this gesture from starting an overscroll.
     */
    private var scrollDirection = 'n'
    /**
     * Holds from the move that starts a drag overscroll until up or cancel; while it holds, moves
     * are consumed here and never reach the child.
     */
    private var overScrolling = false
    /**
     * Records whether the child returned true for ACTION_DOWN; if so, the child is sent a cancel
     * when this layout takes the gesture.
     */
    private var childConsumedDown = false
    /**
     * Set through requestDisallowInterceptTouchEvent; while true, ACTION_MOVE starts no new
     * overscroll.
     */
    private var disallowIntercept = false
    /**
     * Holds between accepting and stopping a nested scroll on an allowed axis, and while it holds
     * touch handling defers to the nested callbacks.
     */
    private var nestedScrollActive = false
    private var minFlingVelocity = 0
    private var maxFlingVelocity = 0
    /**
     * Velocity taken at ACTION_UP, negated so that a finger moving up is positive; startFling uses
     * it when passed zero.
     */
    private var yVelocity = 0
    /**
     * Runs a virtual fling whose position is never applied; computeScroll reads only its direction
     * and remaining velocity.
     */
    private val scroller: Scroller = Scroller(context)
    private var velocityTracker: VelocityTracker = VelocityTracker.obtain()
    private var nestedScrollEnabled = true
    /**
     * Makes this view a nested-scrolling child of its own parent, so pre-scroll, scroll and fling
     * distances are passed upward.
     */
    private val nestedScrollHelper = NestedScrollingChildHelper(this)
    /**
     * dispatchNestedScroll in onNestedScroll fills it with how far this view moved in the window,
     * and that amount is added to the unconsumed distance.
     */
    var mParentOffsetInWindow = IntArray(2)
    /**
     * In vertical mode every step qualifies; otherwise dy must match the sign of the raw X change
     * since ACTION_DOWN, so dy 12 with dRawX -3 returns false.
     */
    private fun isOverScrollDirection(dy: Float, dRawX: Float): Boolean {
        if (orientation == LinearLayout.VERTICAL) {
            return true
        }
        // 对于水平滑动，额外增加RawX坐标的判定
        return (dy > 0 && dRawX > 0) || (dy < 0 && dRawX < 0)
    }

    /**
     * 获取当前滚动容器的偏移量
     *
     * Gets the current translation of the wrapped child
     *
     * @return 当前滚动容器的偏移量
     */
    private val transition: Int
        get() = childHelper?.contentView?.translationY?.toInt() ?: 0

    /**
     * Reads the touch slop and fling limits, then spring settings from styled attributes by index.
     * Stiffness defaults to 200, damping ratio to 0.9, and both overscroll switches to on;
     * orientation is then set to vertical.
     */
    init {
        // touch slop and fling velocity limits
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minFlingVelocity = configuration.scaledMinimumFlingVelocity
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
        nestedScrollHelper.setNestedScrollingEnabled(nestedScrollEnabled)
        val ta = context.obtainStyledAttributes(attrs, StyleableAttrs.SkySpringScrollView)
        dragStiffness = ta.getFloat(1, 200f)
        dragDampingRatio = ta.getFloat(0, 0.9f)
        flingStiffness = ta.getFloat(4, 200f)
        flingDampingRatio = ta.getFloat(3, 0.9f)
        enableOverScroll = ta.getBoolean(6, true)
        enableFlingOverScroll = ta.getBoolean(2, true)
        ta.recycle()
        orientation = LinearLayout.VERTICAL
    }

    private fun releaseOverScroll() {
        // The controller starts the drag spring only while the content is displaced and a child
        // helper exists.
        overScrollController.release()
    }

    private fun cancelOverScrollAnims() {
        dragOverScrollAnim?.cancel()
        flingOverScrollAnim?.cancel()
    }

    /**
     * 包裹第一个子View，并重新绑定回弹动画的更新监听
     *
     * Wraps the first child and rebinds the update listener of the over-scroll animations
     */
    fun initOverScrollChild() {
        // Only the first child is wrapped.
        val childView = super.getChildAt(0)
        if (childView != null) {
            val childHelper = OverScrollChildHelper(childView)

            this.childHelper = childHelper

            // Unhooks the listener from the current animations before initOverScrollAnims runs and
            // hooks it onto whatever animations exist afterwards, so every frame still reaches the
            // overscroll listeners.
            dragOverScrollAnim?.removeUpdateListener(animationUpdateListener)
            flingOverScrollAnim?.removeUpdateListener(animationUpdateListener)

            initOverScrollAnims(childView)

            dragOverScrollAnim?.addUpdateListener(animationUpdateListener)
            flingOverScrollAnim?.addUpdateListener(animationUpdateListener)
        }
    }

    /**
     * Runs each frame while the virtual fling is live. Negative finalY needs canPullDown and
     * positive needs canPullUp. When the child can be pulled that way, the fling stops and, if
     * flagged pending, the fling spring starts; otherwise it flags pending and asks for another
     * frame.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            val finalY = scroller.finalY
            if ((finalY < 0 && enableOverScroll && childHelper?.canPullDown(orientation) == true) ||
                (finalY > 0 && enableOverScroll && childHelper?.canPullUp(orientation) == true)) {
                if (pendingFlingOverScroll) {
                    // Negated when finalY is positive; with a remaining 1500, finalY above zero
                    // and ratio 1, the spring starts at -1500.
                    var velocity = scroller.currVelocity

                    if (finalY > 0) {
                        velocity = -velocity
                    }

                    if (enableFlingOverScroll) {
                        flingOverScrollAnim?.apply {
                            setStartVelocity(velocityRatio * velocity)
                            start()
                        }
                    }
                }
                scroller.forceFinished(true)
            } else {
                pendingFlingOverScroll = true
                invalidate()
            }
        }
    }

    /**
     * Only ACTION_DOWN stops running springs, so a new touch catches the content where it
     * currently is.
     */
    fun cancelAnimsOnTouchState(event: Int) {
        when (event) {
            MotionEvent.ACTION_DOWN -> {
                dragOverScrollAnim?.cancel()
                flingOverScrollAnim?.cancel()
            }
            else -> {}
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        // The focus point is the mean of all pointers except one being lifted: fingers at y 100
        // and 300 give 200, and once the 300 finger lifts the mean is 100.
        val isPtrUp = (action == MotionEvent.ACTION_POINTER_UP)
        val ptrUpIdx = if (isPtrUp) (event).actionIndex else -1
        val nUpIdx = if (isPtrUp) {event.pointerCount - 1} else {event.pointerCount}
        var x = 0f
        var y = 0f
        for (i in 0 until event.pointerCount) {
            if (ptrUpIdx != i) {
                x += event.getX(i)
                y += event.getY(i)
            }
        }
        val cX = x / nUpIdx
        val cY = y / nUpIdx

        // Shifting downY by the jump in focus keeps cY - downY unchanged when a finger is added or
        // lifted, so the content does not jump; in that example downY moves by -100.
        if ((action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN) && overScrolling) {
            downY += cY - lastY
        }

        lastY = cY
        // During nested scrolls, or with overscroll off, events take the normal dispatch, but
        // lastY is still updated first.
        if (nestedScrollActive) {
            return super.dispatchTouchEvent(event)
        }
        if (!enableOverScroll) {
            return super.dispatchTouchEvent(event)
        }

        cancelAnimsOnTouchState(action)

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture clears the step accumulator, stored velocity, any running fling
                // and both drag flags.
                lastOffsetDelta = 0f
                yVelocity = 0
                velocityTracker.addMovement(event)
                scroller.forceFinished(true)

                downX = cX
                downY = cY
                overScrolling = false
                disallowIntercept = false

                // The child sees the down first, and its answer is kept for the cancel sent later.
                childConsumedDown = super.dispatchTouchEvent(event)
                // Locate the scroll target under the touch point, relative to the content view
                childHelper?.let { helper ->
                    val point = PointF(event.x, event.y)
                    // Moves the touch point into the content view's coordinates by subtracting its
                    // left and top.
                    point.offset(
                        -(helper.contentView?.left?.toFloat() ?: 0f),
                        -(helper.contentView?.top?.toFloat() ?: 0f)
                    )
                    val scrollTarget = helper.scrollTarget
                    if (scrollTarget != helper.contentView) {
                        // A null target stays null and the content view itself is kept; any other
                        // target is searched again from the content view through findScrollTarget.
                        helper.scrollTarget = if (scrollTarget != null) {
                            helper.findScrollTarget(helper.contentView, point, scrollTarget)
                        } else {
                            null
                        }
                    }
                    helper.scrollBoundary.downPoint = if (helper.scrollTarget == helper.contentView) null else point
                }
                nestedScrollHelper.startNestedScroll(View.SCROLL_AXIS_VERTICAL, 0)
                lastRawX = event.rawX
                // Returning true keeps the rest of the gesture coming here even when no child took
                // the down.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = cX - downX
                val dyUnconsumed = cY - downY
                var dy = dyUnconsumed

                val dRawX = event.rawX - lastRawX
                velocityTracker.addMovement(event)
                if (!overScrolling && !disallowIntercept) {
                    if (scrollDirection != 'h' && childHelper != null) {
                        // Locks vertical once |dy| reaches the slop and exceeds |dx|; later moves
                        // skip this test because the lock is already 'v'.
                        if (scrollDirection == 'v' || (abs(dy) >= touchSlop && abs(dx) < abs(dy))) {
                            scrollDirection = 'v'
                            // A pull down needs the content already moved up or the child able to
                            // pull down; a pull up mirrors this.
                            if (isOverScrollDirection(dy, dRawX) && dy > 0 &&
                                (transition < 0 || childHelper?.canPullDown(orientation) == true)) {
                                overScrolling = true
                                // Moving downY by the slop makes dy start at exactly touchSlop:
                                // with a slop of 8 the first step is 8, not the whole distance
                                // travelled while deciding.
                                downY = cY - touchSlop
                            } else if (isOverScrollDirection(dy, dRawX) && dy < 0 &&
                                (transition > 0 || childHelper?.canPullUp(orientation) == true)) {
                                overScrolling = true
                                downY = cY + touchSlop
                            }
                            if (overScrolling) {
                                dy = cY - downY
                                // The child already took the gesture: cancel it there
                                if (childConsumedDown) {
                                    // Turns this event into a cancel for the child, and the parent
                                    // is asked not to intercept, so this layout keeps the gesture.
                                    event.action = MotionEvent.ACTION_CANCEL
                                    super.dispatchTouchEvent(event)
                                }
                                (parent as? ViewGroup)?.requestDisallowInterceptTouchEvent(true)
                            }
                        } else if (abs(dx) >= touchSlop && abs(dx) > abs(dy)) {
                            scrollDirection = 'h'
                        }
                    }
                }
                if (enableOverScroll && overScrolling) {
                    val consumed = intArrayOf(0, 0)
                    val offsetInWindow = intArrayOf(0, 0)
                    val mNestedYOffset = intArrayOf(0, 0)
                    val dxInt = dx.toInt()
                    // Nested distances have the opposite sign to finger motion, so a downward dy
                    // of 20 is offered as -20, first as a pre-scroll and then in full as
                    // unconsumed.
                    val dyInt = -dy.toInt()
                    nestedScrollHelper.dispatchNestedPreScroll(dxInt, dyInt, consumed, offsetInWindow, 0)
                    nestedScrollHelper.dispatchNestedScroll(0, 0, dxInt, dyInt, mNestedYOffset, 0, intArrayOf(0, 0))
                    // Per-event step: dy 42 after a previous 30, with nothing consumed upstream,
                    // gives diff 12; the parent's consumption and window shift are also removed.
                    val diff = dy - consumed[1] - mNestedYOffset[1] - lastOffsetDelta
                    lastOffsetDelta = dy
                    // The flag is true when the finger moves back toward rest, against the sign of
                    // the translation, and such steps apply without resistance.
                    applyOverScroll(-diff, dy *  transition < 0)
                    return true
                }
            }
            // Cancel stops tracking and nested scrolling and starts the release spring; the event
            // is swallowed if this layout was dragging.
            MotionEvent.ACTION_CANCEL -> {
                velocityTracker.clear()
                nestedScrollHelper.stopNestedScroll(0)
                scrollDirection = 'n'
                releaseOverScroll()
                if (overScrolling) {
                    overScrolling = false
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                velocityTracker.addMovement(event)
                // Velocity is in pixels per second, clamped to the platform maximum, and signed as a
                // nested fling's: a finger moving down gives a negative velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                yVelocity = -velocityTracker.yVelocity.toInt()
                // Flings only above the minimum velocity; computeScroll then decides whether the
                // fling reaches an edge.
                startFling(0f)
                velocityTracker.clear()
                nestedScrollHelper.stopNestedScroll(0)
                scrollDirection = 'n'
                lastRawX = 0f
                releaseOverScroll()
                if (overScrolling) {
                    overScrolling = false
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Negates the step, and in horizontal mode also scales it by height/width. Steps toward rest
     * apply in full; others shrink as the translation grows.
     */
    private fun applyOverScroll(offsetIn: Float, mul: Boolean) {
        val offset = if (orientation == LinearLayout.VERTICAL) {
            -offsetIn
        } else {
            -offsetIn * height / width
        }
        // With maxValue 400, translation 100, step 20 and ratio 0.5: 20 × 0.5 × 300 / 400 = 7.5,
        // giving target 107.5, applied as 107.
        val maxValue = if (maxOffset > 0) maxOffset else defaultMaxOffset
        val deltaY = offset * if (mul) {
            1f
        } else {
            forwardRatio * (maxValue - abs(transition)) / maxValue
        }
        val targetY = transition + deltaY
        // Listeners hear the target before the controller applies it, and both truncate it to an
        // Int.
        notifyOverScrollListeners(targetY)
        overScrollController.targetView(targetY.toInt())
    }

    fun addOverScrollListener(listener: OverScrollListener) {
        overScrollListeners.add(listener)
    }

    fun removeOverScrollListener(listener: OverScrollListener) {
        overScrollListeners.remove(listener)
    }

    private fun notifyOverScrollListeners(translationY: Float) {
        overScrollListeners.forEach {
            it.onOverScroll(translationY.toInt())
        }
    }

    override fun getNestedScrollAxes(): Int {
        return nestedScrollParentHelper.nestedScrollAxes
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Builds the animations on first attach, and again after detach has set them to null.
        if (!attached && dragOverScrollAnim == null) {
            initOverScrollChild()
        }
        attached = true
        if (!isInEditMode) {
            // Wraps a first child that onFinishInflate did not find.
            if (childHelper == null) {
                val childView = getChildAt(0)
                if (childView != null) {
                    childHelper = OverScrollChildHelper(childView)
                }
            }
            childHelper?.onAttached()
            childHelper?.setOverScrollReleaser(overScrollController)

            // Every attach starts with the content at rest.
            if (transition != INITIAL_OFFSET) {
                childHelper?.applyTranslation(INITIAL_OFFSET)
            }
        }
        // Draws the content view above any other child.
        childHelper?.contentView?.apply { super.bringChildToFront(this)}
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false

        if (dragOverScrollAnim != null) {
            dragOverScrollAnim?.cancel()
            flingOverScrollAnim?.cancel()
            flingOverScrollAnim?.removeUpdateListener(animationUpdateListener)
            dragOverScrollAnim?.removeUpdateListener(animationUpdateListener)
            flingOverScrollAnim = null
            dragOverScrollAnim = null
        }

        // Snaps the content straight to rest, without animation, once the springs are gone.
        if (transition != INITIAL_OFFSET) {
            overScrollController.targetView(INITIAL_OFFSET)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (super.getChildCount() > 2) {
            throw IllegalArgumentException("最多只支持1个子View，Most only support one sub view")
        }
        initOverScrollChild()
    }

    /**
     * Lays out only the content view, at padding plus its margins; gone or tagged children and any
     * other children are skipped.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        for (i in 0 until super.getChildCount()) {
            val child = super.getChildAt(i)
            if (child.visibility == GONE || "GONE" == child.getTag(R.id.srl_tag)) {
                continue
            }
            val childView = childHelper?.contentView
            if (childView == null || childView != child) {
                continue
            }

            val lp = childView.layoutParams
            var mlp: MarginLayoutParams? = null
            if (lp is MarginLayoutParams) {
                mlp = lp
            }
            if (null == mlp) {
                mlp = defaultLayoutParams
            }
            val cLeft = paddingLeft + mlp.leftMargin
            val cTop = paddingTop + mlp.topMargin
            val cRight = cLeft + childView.measuredWidth
            val cBottom = cTop + childView.measuredHeight
            childView.layout(cLeft, cTop, cRight, cBottom)
        }

        // Content 1200 pixels tall gives a default drag limit of 600.
        defaultMaxOffset = (childHelper?.contentView?.height ?: 0) / 2f
    }

    /**
     * Measures only the first child, and only when it is the wrapped content view; the result is
     * the child plus margins and padding, at least the suggested minimum, resolved against the
     * spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var mMaxWidth = 0
        var mMaxHeight = 0

        val child: View? = super.getChildAt(0)
        if (child != null && child.visibility != GONE && "GONE" != child.getTag(R.id.srl_tag)) {
            val childView = childHelper?.contentView
            if (childView != null && childView == child) {
                if (childHelper == null || childHelper!!.contentView == null) {
                    return
                }

                val lp = childView.layoutParams
                val mlp = if (lp is MarginLayoutParams) lp else defaultLayoutParams

                val widthPadding = paddingLeft + paddingRight + mlp.leftMargin + mlp.rightMargin
                val heightPadding = (paddingTop + paddingBottom + mlp.topMargin + mlp.bottomMargin)

                val childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, widthPadding, lp.width)
                val childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, heightPadding, lp.height)

                childView.measure(childWidthMeasureSpec, childHeightMeasureSpec)

                // A 300-wide child with margins of 8 and 8 and padding of 16 and 16 gives 348
                // before the minimum and spec are applied.
                mMaxWidth = mMaxWidth + (childView.measuredWidth + mlp.leftMargin + mlp.rightMargin)
                mMaxHeight = mMaxHeight + (childView.measuredHeight + mlp.topMargin + mlp.bottomMargin)
            }
        }

        mMaxWidth = mMaxWidth + (paddingLeft + paddingRight)
        mMaxHeight = mMaxHeight + (paddingTop + paddingBottom)
        mMaxWidth = max(mMaxWidth, super.getSuggestedMinimumWidth())
        mMaxHeight = max(mMaxHeight, super.getSuggestedMinimumHeight())
        setMeasuredDimension(
            resolveSize(mMaxWidth, widthMeasureSpec),
            resolveSize(mMaxHeight, heightMeasureSpec)
        )

        super.getMeasuredWidth()
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        // Flings that pass through the child are offered unchanged to this view's own parent.
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        val velocity = if (orientation == LinearLayout.HORIZONTAL) {
            velocityX
        } else {
            velocityY
        }
        // Starts the virtual fling on the active axis, and zero velocity falls back to yVelocity.
        startFling(velocity)
        nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY)
        // Takes the fling while the content is displaced and the velocity is below 8000, so the
        // child does not fling while off rest.
        return transition != INITIAL_OFFSET && abs(velocity) < 8000
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        val dt = if (orientation == LinearLayout.VERTICAL) {
            dy
        } else {
            dx
        }
        var dxConsumed = 0
        var dyConsumed = 0
        // Runs only when the step points back toward rest; with translation 30 and dy 50, it
        // consumes 30, applies -30 so the content reaches 0, and offers 20 to the parent.
        if (enableOverScroll && transition * dt > 0) {
            //有偏移量的时候先消耗偏移量
            var consumeY = dt
            if (abs(dt) > abs(transition)) {
                consumeY = transition
            }
            applyOverScroll(consumeY.toFloat(), true)
            if (orientation == LinearLayout.VERTICAL) {
                dyConsumed = consumeY
            } else {
                dxConsumed = consumeY
            }
        }
        nestedScrollHelper.dispatchNestedPreScroll(
            dx - dxConsumed, dy - dyConsumed,
            consumed, null)
        // What this view consumed is added on top of what the parent consumed.
        consumed[0] = consumed[0] + dxConsumed
        consumed[1] = consumed[1] + dyConsumed
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        val dispatched = nestedScrollHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed,
            dxUnconsumed, dyUnconsumed,
            mParentOffsetInWindow
        )
        // The parent's window shift counts as extra unconsumed distance on the active axis.
        val offset = if (orientation == LinearLayout.HORIZONTAL) {
            dxUnconsumed + mParentOffsetInWindow[0]
        } else {
            dyUnconsumed + mParentOffsetInWindow[1]
        }
        // If no parent took the leftover, interception is blocked so this view keeps the stream.
        if (!dispatched) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        if (enableOverScroll) {
            // Same signs mean the step moves the content back toward rest, so it applies without
            // resistance.
            val mul = offset * transition > 0
            applyOverScroll(offset.toFloat(), mul)
        }
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        nestedScrollParentHelper.onNestedScrollAccepted(child, target, axes, 0)
        // Only the vertical bit is passed on to this view's parent.
        nestedScrollHelper.startNestedScroll(axes and View.SCROLL_AXIS_VERTICAL)
        nestedScrollActive = isScrollAxisAllowed(axes)
        // An accepted nested scroll stops any running spring, just as a touch down does.
        cancelAnimsOnTouchState(MotionEvent.ACTION_DOWN)
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        return (isEnabled
                && isNestedScrollingEnabled
                && isScrollAxisAllowed(nestedScrollAxes))
    }

    override fun onStopNestedScroll(target: View) {
        nestedScrollParentHelper.onStopNestedScroll(target, 0)
        // Clearing the flag hands touches back to dispatchTouchEvent, and the release spring
        // starts.
        nestedScrollActive = false
        releaseOverScroll()
        nestedScrollHelper.stopNestedScroll(0)
    }

    /**
     * The requested axes must include the axis matching the current orientation.
     */
    private fun isScrollAxisAllowed(nestedScrollAxes: Int): Boolean {
        return ((View.SCROLL_AXIS_VERTICAL and nestedScrollAxes) == View.SCROLL_AXIS_VERTICAL
                && orientation == LinearLayout.VERTICAL) || ((View.SCROLL_AXIS_HORIZONTAL and nestedScrollAxes) == View.SCROLL_AXIS_HORIZONTAL
                && orientation == LinearLayout.HORIZONTAL)
    }

    private fun startFling(initialValue: Float) {
        var initialValue = initialValue
        if (initialValue == 0f) {
            initialValue = yVelocity.toFloat()
        }
        if (abs(initialValue) > minFlingVelocity) {
            pendingFlingOverScroll = false
            // Bounds are effectively unlimited; the position never moves anything.
            scroller.fling( 0, 0, 0, initialValue.toInt(), 0, 0, -Int.MAX_VALUE, Int.MAX_VALUE)
            scroller.computeScrollOffset()
            invalidate()
        }
    }
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // The request is recorded and passed up only when the current scroll target has nested
        // scrolling enabled; otherwise it is ignored.
        if (childHelper?.scrollTarget?.let { ViewCompat.isNestedScrollingEnabled(it) } == true) {
            this.disallowIntercept = disallowIntercept
            super.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }

    open fun setFlingVelocityRatio(velocityRatio: Float) {
        // Running springs are cancelled before the ratio changes.
        cancelOverScrollAnims()
        this.velocityRatio = if (velocityRatio > 0) {
            velocityRatio
        } else {
            1f
        }
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedScrollEnabled = enabled
        nestedScrollHelper.setNestedScrollingEnabled(enabled)
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return nestedScrollEnabled
    }

    /**
     * Applies translations to the child helper and, as its releaser, starts the drag spring.
     */
    private inner class OverScrollController : OverScrollReleaser {
        fun targetView(offset: Int) {
            // Skips calls that would not change the translation, or that come while there is no
            // helper.
            if (transition != offset && layoutOwner.childHelper != null) {
                layoutOwner.childHelper!!.applyTranslation(offset)
            }
        }

        val layoutOwner = this@SkyOverScrollLayout

        override fun release() {
            layoutOwner.apply {
                if (transition != INITIAL_OFFSET && childHelper != null) {
                    dragOverScrollAnim?.start()
                }
            }
        }
    }
}
