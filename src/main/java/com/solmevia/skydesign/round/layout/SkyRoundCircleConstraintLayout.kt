/*
 * Gives a ConstraintLayout the same helper-driven behaviour. A RoundCircleViewImpl is set up from
 * attrs during construction and receives the canvas before and after the normal draw of the layout
 * and its children. It also gets each new size and takes every corner and stroke value from the
 * setters, so it holds all of that state.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import roundcircle.RoundCircleViewImpl

/**
 * 提供一个圆角 ConstraintLayout.
 */
open class SkyRoundCircleConstraintLayout
/**
 * Every argument has a default, so JVM overloads with one to four arguments exist, and the layout
 * can be built from code with only a Context or inflated from XML.
 */
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val roundCircleViewImpl: RoundCircleViewImpl by lazy { RoundCircleViewImpl() }

    init {
        roundCircleViewImpl.setup(this.context, this, attrs)
    }

    final override fun draw(canvas: Canvas) {
        // This runs ahead of super.draw, so the children, which are drawn inside super.draw, are
        // drawn only after clipCanvas has worked on the canvas.
        roundCircleViewImpl.clipCanvas(canvas)
        super.draw(canvas)
        roundCircleViewImpl.drawStroke(canvas)
    }

    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        roundCircleViewImpl.updateSize(w, h)
    }

    
    open fun setBottomLeftRadius(radius: Float) {
        roundCircleViewImpl.setBottomLeftRadius(radius)
    }

    
    open fun setBottomRightRadius(radius: Float) {
        roundCircleViewImpl.setBottomRightRadius(radius)
    }

    
    open fun setRadius(radius: Float) {
        roundCircleViewImpl.setRadius(radius)
    }

    
    open fun setRoundType(type: RoundCircleType) {
        roundCircleViewImpl.setRoundType(type)
    }

    
    open fun setStrokeColor(color: Int) {
        roundCircleViewImpl.setStrokeColor(color)
    }

    
    open fun setStrokeWidth(width: Int) {
        roundCircleViewImpl.setStrokeWidth(width)
    }

    
    open fun setTopLeftRadius(radius: Float) {
        roundCircleViewImpl.setTopLeftRadius(radius)
    }

    
    open fun setTopRightRadius(radius: Float) {
        roundCircleViewImpl.setTopRightRadius(radius)
    }
}
