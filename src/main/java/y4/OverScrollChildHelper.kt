package y4

import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import v4.OverScrollReleaser

/**
 * The content of an over-scroll layout: the view it moves, and the scrolling view inside it that
 * decides whether the content is at an edge.
 */
class OverScrollChildHelper(val contentView: View?) {

    /** Where the last gesture went down, in the content's coordinates; null when on the content itself. */
    class ScrollBoundary {
        var downPoint: PointF? = null
    }

    var scrollTarget: View? = contentView
    val scrollBoundary = ScrollBoundary()
    private var releaser: OverScrollReleaser? = null

    /**
     * The content may be pulled down when its scroller is at its top, or, in a horizontal layout
     * (orientation 0), at its start.
     */
    fun canPullDown(orientation: Int): Boolean = !canScroll(orientation, -1)

    /** The content may be pulled up when its scroller is at its bottom, or horizontally its end. */
    fun canPullUp(orientation: Int): Boolean = !canScroll(orientation, 1)

    private fun canScroll(orientation: Int, direction: Int) = scrollTarget?.let {
        if (orientation == LinearLayout.HORIZONTAL) it.canScrollHorizontally(direction) else it.canScrollVertically(direction)
    } == true

    /**
     * The innermost scrolling view under the point, or current when there is none. The point is
     * in view's coordinates.
     */
    fun findScrollTarget(view: View?, point: PointF, current: View): View {
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) {
                val child = view.getChildAt(i)
                val bounds = Rect()
                child.getHitRect(bounds)
                if (child.visibility == View.VISIBLE && bounds.contains(point.x.toInt(), point.y.toInt())) {
                    val inner = PointF(point.x - child.left, point.y - child.top)
                    val found = findScrollTarget(child, inner, current)
                    if (found != current) return found
                    if (isScroller(child)) return child
                }
            }
        }
        return current
    }

    /** Takes the first scrolling view of the content as the scroller. */
    fun onAttached() {
        scrollTarget = firstScroller(contentView) ?: contentView
    }

    fun setOverScrollReleaser(releaser: OverScrollReleaser) {
        this.releaser = releaser
    }

    fun applyTranslation(offset: Int) {
        contentView?.translationY = offset.toFloat()
    }

    private fun isScroller(view: View) = view.canScrollVertically(1) || view.canScrollVertically(-1) ||
        view is androidx.core.view.ScrollingView || view is android.widget.AbsListView || view is android.widget.ScrollView

    private fun firstScroller(view: View?): View? {
        if (view == null) return null
        if (isScroller(view)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                firstScroller(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
