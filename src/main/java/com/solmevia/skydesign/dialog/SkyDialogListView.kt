/*
 * A ListView for dialogs that grows no taller than a maximum taken from resources and takes part
 * in nested scrolling. Every NestedScrollingChild call is forwarded to a
 * NestedScrollingChildHelper built on this view. Where the helper takes a type, it is passed 0,
 * the touch type. Nested scrolling is switched on at construction.
 */
package com.solmevia.skydesign.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ListView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import com.solmevia.skycalculator.R

/**
 * ListView with a capped height that supports nested scrolling.
 */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class SkyDialogListView(context: Context) : ListView(context), NestedScrollingChild {
    /**
     * A helper object that provide nested scrolling operations.
     */
    private val scrollingChildHelper: NestedScrollingChildHelper by lazy {
        NestedScrollingChildHelper(this)
    }

    /**
     * Read once at construction; onMeasure uses it as an upper bound, not as a fixed height.
     */
    private val maxHeight = resources.getDimension(R.dimen.sky_alert_dialog_list_view_max_height).toInt()

    init {
        // Leaves no gap between rows.
        dividerHeight = 0
        // Reading the lazy helper here creates it during construction, so nested scrolling is
        // already enabled when the list first meets a scrolling parent.
        scrollingChildHelper.setNestedScrollingEnabled(true)
    }

    //region List View Nested scrolling operation
    override fun hasNestedScrollingParent(): Boolean {
        return scrollingChildHelper.hasNestedScrollingParent(0)
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return scrollingChildHelper.isNestedScrollingEnabled
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Whatever height the parent offers is replaced by AT_MOST maxHeight, so the list wraps
        // shorter content and caps longer content. With maxHeight 400, rows totalling 250 measure
        // 250, and rows totalling 900 measure 400 and scroll.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
    }

    override fun startNestedScroll(axes: Int): Boolean {
        // Starts a touch-type nested scroll and returns whether a cooperating parent was found.
        return scrollingChildHelper.startNestedScroll(axes, 0)
    }

    override fun stopNestedScroll() {
        scrollingChildHelper.stopNestedScroll(0)
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        return scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return scrollingChildHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
        )
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        scrollingChildHelper.setNestedScrollingEnabled(enabled)
    }
    //endregion
}
