/*
 * Combines AppCompatTextView with the shared RoundCircleViewImpl, which is set up from attrs
 * during construction, wraps the text view's own draw with clipCanvas before and drawStroke after,
 * and receives every size change. The open setters keep no state of their own and simply forward
 * each value to the helper.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import roundcircle.RoundCircleViewImpl

/**
 * attrs has no default, so only the two- and three-argument constructors exist, and the default
 * style attribute is 0.
 */
open class SkyRoundCircleTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val roundCircleViewImpl: RoundCircleViewImpl by lazy { RoundCircleViewImpl() }

    init {
        roundCircleViewImpl.setup(this.context, this, attrs)
    }

    final override fun draw(canvas: Canvas) {
        roundCircleViewImpl.clipCanvas(canvas)
        super.draw(canvas)
        roundCircleViewImpl.drawStroke(canvas)
    }

    /**
     * This is final, so subclasses cannot stop the helper from learning the new size.
     */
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
