/*
 * A bare ViewGroup that carries the shared RoundCircleViewImpl. The helper is set up from attrs at
 * construction, and draw hands it the canvas before and after the normal pass. Size changes and
 * the open setters also feed it. A subclass that holds children has to override onLayout, which
 * stays open, to place them.
 */
package com.solmevia.skydesign.round.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup
import com.solmevia.skydesign.round.layout.policy.RoundCircleType
import roundcircle.RoundCircleViewImpl

/**
 * 提供一个圆角 ViewGroup.
 *
 * ### 提供的功能：
 * - 元素裁切 (参考 [draw])
 * - 绘制描边
 */
open class SkyRoundCircleViewGroup
/**
 * Every argument has a default, so overloads with one to four arguments are generated.
 */
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    private val roundCircleViewImpl: RoundCircleViewImpl by lazy { RoundCircleViewImpl() }

    init {
        roundCircleViewImpl.setup(this.context, this, attrs)
    }

    // This is final, so subclasses can change the clip and stroke only through the setters, never
    // the order of these three calls.
    final override fun draw(canvas: Canvas) {
        roundCircleViewImpl.clipCanvas(canvas)
        super.draw(canvas)
        roundCircleViewImpl.drawStroke(canvas)
    }

    // 不对子 View 进行布局
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        roundCircleViewImpl.updateSize(w, h)
    }

    // region setter func.

    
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

    // endregion
}
