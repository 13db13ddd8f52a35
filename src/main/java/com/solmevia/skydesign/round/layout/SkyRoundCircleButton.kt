/*
 * Wraps an AppCompatButton around a RoundCircleViewImpl that is set up from the XML attributes
 * during construction. Each draw sends the canvas to clipCanvas before the button's own painting
 * and to drawStroke after it. Size changes go to updateSize, and every setter forwards to that one
 * helper, which holds all corner and stroke state.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import roundcircle.RoundCircleViewImpl

/**
 * attrs has no default, so only the two- and three-argument constructors exist; the default style
 * attribute is the platform buttonStyle.
 */
open class SkyRoundCircleButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private val roundCircleViewImpl: RoundCircleViewImpl by lazy { RoundCircleViewImpl() }

    init {
        // Touching the lazy helper here creates it during construction, before any setter or draw
        // can reach it.
        roundCircleViewImpl.setup(this.context, this, attrs)
    }

    final override fun draw(canvas: Canvas) {
        roundCircleViewImpl.clipCanvas(canvas)
        super.draw(canvas)
        roundCircleViewImpl.drawStroke(canvas)
    }

    /**
     * Unlike draw, this stays overridable, so an override that does not call up to it keeps
     * updateSize from seeing new sizes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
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
