package v4

import android.view.View
import android.widget.LinearLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

/**
 * A view that lets its content over-scroll: its settings, and the drag and fling springs that
 * bring the content back.
 */
interface OverScrollHost {
    var velocityRatio: Float
    var orientation: Int
    var enableOverScroll: Boolean
    var enableFlingOverScroll: Boolean
    var dragStiffness: Float
    var dragDampingRatio: Float
    var flingStiffness: Float
    var flingDampingRatio: Float
    var dragOverScrollAnim: SpringAnimation?
    var flingOverScrollAnim: SpringAnimation?

    /** Builds the drag and fling springs on the view's translation along the orientation, towards 0. */
    fun initOverScrollAnims(view: View) {
        val property = if (orientation == LinearLayout.HORIZONTAL) DynamicAnimation.TRANSLATION_X else DynamicAnimation.TRANSLATION_Y
        dragOverScrollAnim = SpringAnimation(view, property).setSpring(
            SpringForce(0f).setStiffness(dragStiffness).setDampingRatio(dragDampingRatio)
        )
        flingOverScrollAnim = SpringAnimation(view, property).setSpring(
            SpringForce(0f).setStiffness(flingStiffness).setDampingRatio(flingDampingRatio)
        )
    }

    /** The same, for Java callers. */
    object Attacher {
        @JvmStatic
        fun attach(host: OverScrollHost, view: View) = host.initOverScrollAnims(view)
    }
}
