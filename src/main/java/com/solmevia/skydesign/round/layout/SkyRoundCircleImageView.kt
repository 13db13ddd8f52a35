/*
 * Extends AppCompatImageView with the shared RoundCircleViewImpl, which is set up from attrs
 * during construction and wrapped around each draw through clipCanvas and drawStroke. Unlike its
 * siblings, this class adds setCornerRadii and Kotlin properties. Each property setter routes
 * through a setter function. The all-corner radius property goes through setCornerRadii, passing
 * one value for all four corners, rather than calling setRadius.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import roundcircle.RoundCircleViewImpl

/**
 * attrs has no default, so JVM overloads exist only for two and three arguments, and the default
 * style attribute is 0.
 */
open class SkyRoundCircleImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val roundCircleViewImpl: RoundCircleViewImpl by lazy { RoundCircleViewImpl() }

    init {
        roundCircleViewImpl.setup(this.context, this, attrs)
    }

    final override fun draw(canvas: Canvas) {
        roundCircleViewImpl.clipCanvas(canvas)
        super.draw(canvas)
        roundCircleViewImpl.drawStroke(canvas)
    }

    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        roundCircleViewImpl.updateSize(w, h)
    }

    // region setter func.

    fun setBottomLeftRadius(radius: Float) {
        
        // Like every setter function here, this one is not open, so subclasses of this open class
        // cannot override it.
        roundCircleViewImpl.setBottomLeftRadius(radius)
    }

    fun setBottomRightRadius(radius: Float) {
        
        roundCircleViewImpl.setBottomRightRadius(radius)
    }

    /**
     * The arguments run clockwise from the top left, in the same order in which they are forwarded
     * to the helper.
     */
    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        roundCircleViewImpl.setCornerRadii(topLeft, topRight, bottomRight, bottomLeft)
    }

    fun setRoundType(type: RoundCircleType) {
        roundCircleViewImpl.setRoundType(type)
    }

    fun setStrokeColor(color: Int) {
        roundCircleViewImpl.setStrokeColor(color)
    }

    fun setStrokeWidth(width: Int) {
        roundCircleViewImpl.setStrokeWidth(width)
    }

    fun setTopLeftRadius(radius: Float) {
        roundCircleViewImpl.setTopLeftRadius(radius)
    }

    fun setTopRightRadius(radius: Float) {
        roundCircleViewImpl.setTopRightRadius(radius)
    }

    // endregion

    // region getter / setter property.

    /**
     * Set the [左下圆角半径][setBottomLeftRadius]; the getter always returns 0.
     */
    var bottomLeft: Float
        get() = 0f
        set(value) {
            
            setBottomLeftRadius(value)
        }

    /**
     * Set the [右下圆角半径][setBottomRightRadius]; the getter always returns 0.
     */
    var bottomRight: Float
        get() = 0f
        set(value) {
            
            setBottomRightRadius(value)
        }

    /**
     * Set all four [圆角半径][setCornerRadii]; the getter always returns 0.
     */
    var radius: Float
        get() = 0f
        set(value) {
            
            // For example, radius = 12f passes 12f as all four corner arguments of setCornerRadii.
            setCornerRadii(value, value, value, value)
        }

    /**
     * Set the [左上圆角半径][setTopLeftRadius]; the getter always returns 0.
     */
    var topLeft: Float
        get() = 0f
        set(value) {
            
            setTopLeftRadius(value)
        }

    /**
     * Set the [右上圆角半径][setTopRightRadius]; the getter always returns 0.
     */
    var topRight: Float
        get() = 0f
        set(value) {
            
            setTopRightRadius(value)
        }

    // endregion
}
