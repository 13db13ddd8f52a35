/*
 * Keeps a SkyTitleBar under a collapsing SkyTitleBarHeader inside a CoordinatorLayout. When the
 * header moves, onDependentViewChanged turns its scroll offset into a 0 to 1 ratio. In header mode
 * 0 it scales and places the bar, and in other modes it only moves it; the first placement becomes
 * the initial Y. onNestedPreScroll snaps a bar that sits below that Y back up once the header has
 * fully collapsed. The header, bar, mode and collapsed flag are kept as fields and shared by both
 * paths.
 */
package com.solmevia.skydesign.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.solmevia.skycalculator.R
import kotlin.math.abs

open class SkyTitleBarScrollBehavior : CoordinatorLayout.Behavior<SkyTitleBar>{
    private val context: Context
    constructor(mContext: Context, attrs: AttributeSet?): super(){
        this.context = mContext
    }

    var header : SkyTitleBarHeader? = null
    var titleBar : SkyTitleBar? = null
    /**
     * Used by onNestedPreScroll until the first layout pass in onDependentViewChanged replaces it
     * with the real target Y.
     */
    var initTitleY = 39.84375f
    var headerCollapsed = false
    var headerMode = 0
    /**
     * Computed lazily in scaleTitleBar while still 0, so a computed value of 0 is computed again
     * on the next call.
     */
    var titleTextPaddingRatio = 0f
    // Set once the title bar's initial Y has been recorded
    var initialized = false
    override fun layoutDependsOn(parent: CoordinatorLayout, child: SkyTitleBar, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: SkyTitleBar,
        dependency: View
    ): Boolean {
        var handled = false
        if (dependency is SkyTitleBarHeader) {
            if (header == null) {
                header = dependency
            }
            if (titleBar == null) {
                titleBar = child
            }
            val headerTotalScrollRange =
                dependency.totalScrollRange
            // The bar has moved below its recorded Y, so only record whether the header is fully
            // collapsed: with totalScrollRange 200, a header y of -200 counts as collapsed.
            if (child.y > child.mInitY){
                headerCollapsed = headerTotalScrollRange.toFloat() == abs(dependency.y)
            }
            else {
                headerCollapsed = false
                // Runs from 0 when expanded to 1 when fully scrolled; for example, y -50 over
                // range 200 gives 0.25.
                val ratio = abs(dependency.y) / headerTotalScrollRange
                val header = dependency as SkyTitleBarHeader
                if (header.mode != headerMode) {
                    headerMode = header.mode
                }
                val layoutParams = child.getLayoutParams()
                layoutParams?.height = context.resources.getDimensionPixelSize(R.dimen.fixed_title_bar_height)
                child.setLayoutParams(layoutParams)
                var titlebarParams: RelativeLayout.LayoutParams? = null
                if (child.mTitleContainer?.layoutParams is RelativeLayout.LayoutParams) {
                    titlebarParams =  child.mTitleContainer?.layoutParams as RelativeLayout.LayoutParams
                }
                // Drops vertical centring so the title container keeps its own position inside the
                // fixed-height bar.
                titlebarParams?.removeRule(RelativeLayout.CENTER_VERTICAL)
                child.mTitleContainer?.layoutParams = titlebarParams
                // Mode 0 scales the title bar, any other mode only moves it
                val targetY = if (headerMode == 0) {
                    scaleTitleBar(ratio, child, header)
                } else {
                    moveTitleBar(ratio, child, header)
                }
                // Only the first pass records the initial Y, on both the bar and this behavior.
                if (!initialized) {
                    child.setInitY(targetY)
                    initTitleY = targetY
                    initialized = true
                }
                handled = true
            }
        }
        return handled
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: SkyTitleBar,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        val titleBar = child
        if (headerCollapsed && titleBar.y > initTitleY && dy > 0) {
            var remainDy = dy.toFloat()
            // Clamps the consumed distance to the gap back to initTitleY: y 60, init 40 and dy 30
            // consume 20.
            if (titleBar.y - remainDy < initTitleY) {
                remainDy = titleBar.y - initTitleY
            }
            titleBar.y = initTitleY
            consumed[1] = remainDy.toInt()
            // After snapping, the layout is redrawn with ratio 1, the fully collapsed state.
            val change = titleBar.y == initTitleY
            if (change) {
                headerCollapsed = false
                if (headerMode == 0) {
                    if (this.titleBar != null && header != null) {
                        scaleTitleBar(1f, this.titleBar!!, header!!)
                    }
                } else if (this.titleBar != null && header != null) {
                    moveTitleBar(1f, this.titleBar!!, header!!)
                }
            }
        }
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: SkyTitleBar,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: SkyTitleBar,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Accepting every nested scroll on any axis means onNestedPreScroll sees all of them.
        return true
    }

    private fun scaleTitleBar(ratio: Float, titleBar: SkyTitleBar, header: SkyTitleBarHeader): Float {

        if (titleTextPaddingRatio == 0F){
            // Half the gap between the default height and the text height, times 0.5625: a default
            // of 100 and text of 40 give 16.875.
            titleTextPaddingRatio =titleBar.mTitleTextView?.let {
                (getDefaultHeight() - it.height) / 2 * .5625f
            } ?: 0f
        }
        titleBar.mTitleTextView?.setPadding(0,(titleTextPaddingRatio*ratio).toInt(),0,0)

        // Scale drops from 1 at ratio 0 to 0.5625 at ratio 1; ratio 0.5 gives 0.78125. The zero
        // check guards the 1/scale used below.
        val scale = 1 - (1 - 0.5625f) * ratio
        if (scale == 0f)
            return 0f
        // Places the scaled bar at the header's bottom, then lifts it by half the gap to the
        // default height times ratio. Header y 0, height 300, bar height 100, default 100 and
        // ratio 1 give 300 - 56.25 - 21.875 = 221.875.
        val targetY =
            header.y + header.height - titleBar.layoutParams.height * scale - (getDefaultHeight() - titleBar.layoutParams.height * scale) * ratio / 2
        titleBar.y = targetY
        // A top-left pivot keeps y as the bar's visible top edge while it scales.
        titleBar.pivotX = 0f
        titleBar.pivotY = 0f
        titleBar.scaleX = scale
        titleBar.scaleY = scale
        // The inverse scale keeps the image at its normal size inside the shrunken bar.
        titleBar.mTitleImageView?.scaleX = 1f / scale
        titleBar.mTitleImageView?.scaleY = 1f / scale

        // The bar must be a direct child of the CoordinatorLayout, or this cast throws.
        val titlebarParams = titleBar.layoutParams as CoordinatorLayout.LayoutParams
        // The margin grows from 0 when expanded to 0.4375 of the dimension when collapsed.
        titlebarParams.leftMargin = (context.resources.getDimensionPixelOffset(R.dimen.header_view_start_margin_left) * (1 - scale)).toInt()
        titleBar.layoutParams = titlebarParams

        var titleImagebarParams: RelativeLayout.LayoutParams? = null
        if (titleBar.mTitleImageContainer?.layoutParams is RelativeLayout.LayoutParams) {
            titleImagebarParams =  titleBar.mTitleImageContainer?.layoutParams as RelativeLayout.LayoutParams
        }
        titleImagebarParams?.leftMargin = (context.resources.getDimensionPixelOffset(R.dimen.title_right_margin) * (1 - scale)).toInt()
        titleBar.mTitleImageContainer?.layoutParams = titleImagebarParams

        return targetY
    }

    private fun moveTitleBar(
        ratio: Float,
        titleBar: SkyTitleBar,
        header: SkyTitleBarHeader
    ): Float {
        val defaultHeight = getDefaultHeight()
        // Same placement as scaleTitleBar but unscaled; with the same numbers and ratio 1, this
        // gives 300 - 100 - 0 = 200.
        val targetY = header.y + header.height - titleBar.layoutParams.height - (defaultHeight - titleBar.layoutParams.height) * ratio / 2
        titleBar.y = targetY
        return targetY
    }

    private fun getDefaultHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.title_bar_default_height)
    }

}
