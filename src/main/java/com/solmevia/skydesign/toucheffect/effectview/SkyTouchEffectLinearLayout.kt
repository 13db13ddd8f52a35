/*
 * Paints the shared pressed layer over its children and redraws on each drawable-state change so
 * the layer follows the press.
 */
package com.solmevia.skydesign.toucheffect.effectview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A row that shows it is pressed over its children, as [SkyTouchEffectImageView] does.
 */
open class SkyTouchEffectLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        setWillNotDraw(false)
    }

    /**
     * Overrides dispatchDraw, not onDraw: onDraw runs before the children, so the layer would sit
     * beneath them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        SkyTouchEffectImageView.drawPressed(this, canvas)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }
}
