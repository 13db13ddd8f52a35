package com.solmevia.skydesign.toucheffect.effectview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.solmevia.skydesign.round.layout.SkyRoundCircleImageView

/**
 * A round image view that shows it is pressed: while touched, a translucent dark layer is drawn
 * over its content. Clicks work as on any view.
 */
open class SkyTouchEffectImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : SkyRoundCircleImageView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawPressed(this, canvas)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }

    companion object {
        private val PRESSED_COLOR = Color.argb(0x33, 0, 0, 0)

        /** The pressed effect of the touch-effect views: a translucent dark layer. */
        @JvmStatic
        fun drawPressed(view: View, canvas: Canvas) {
            if (view.isPressed) {
                canvas.drawColor(PRESSED_COLOR)
            }
        }
    }
}
