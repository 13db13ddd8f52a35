/*
 * Draws the shared pressed layer over a round button after its own content, and redraws whenever
 * the drawable state changes so the layer appears and disappears with the press.
 */
package com.solmevia.skydesign.toucheffect.effectview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.solmevia.skydesign.round.layout.SkyRoundCircleButton

/**
 * A round button that shows it is pressed, as [SkyTouchEffectImageView] does.
 */
open class SkyTouchEffectButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : SkyRoundCircleButton(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        SkyTouchEffectImageView.drawPressed(this, canvas)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }
}
