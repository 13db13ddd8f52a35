/*
 * Check box whose button drawable is scaled to an optional pixel width and height read from styled
 * attributes, and which fades to 30% opacity when disabled. The constructor reads the target size
 * before installing the button, so setButtonDrawable can turn it into a scale factor for each
 * axis. An axis with no size keeps scale 1.
 */
package com.solmevia.skydesign.checkbox

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.solmevia.skycalculator.R
import app.ui.drawable.ScaledDrawable
import styleable.StyleableAttrs

open class SkyCheckBox(context: Context, attrs: AttributeSet) : AppCompatCheckBox(context, attrs) {

    /**
     * Target button size in pixels. -1 means no size was given, so that axis keeps the drawable's
     * intrinsic size.
     */
    private var buttonWidth = -1
    private var buttonHeight = -1
    private val checkButton by lazy {
        ContextCompat.getDrawable(
            this@SkyCheckBox.context,
            R.drawable.sky_check_box_check_selector
        )
    }

    init {
        val ta = this.context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.button))
        val skyTa = this.context.obtainStyledAttributes(attrs, StyleableAttrs.SkyCheckBox)
        // Index 1 of StyleableAttrs.SkyCheckBox gives the width and index 0 gives the height. Both
        // must be read before setButtonDrawable below, which uses them.
        buttonWidth = skyTa.getDimensionPixelOffset(1, -1)
        buttonHeight = skyTa.getDimensionPixelOffset(0, -1)

        // With no android:button in XML, the bundled selector drawable is used instead.
        val button = ta.getDrawable(0) ?: checkButton
        setButtonDrawable(button?.let { ScaledDrawable(it) })

        skyTa.recycle()
        ta.recycle()
    }

    override fun setButtonDrawable(drawable: Drawable?) {
        val originalWidth = drawable?.intrinsicWidth
        val originalHeight = drawable?.intrinsicHeight

        val newDrawable = drawable?.let {
            val buttonWidth = it.intrinsicWidth
            // Each axis is scaled on its own. For example, a target width of 48 on a drawable 24
            // wide gives widthScale 2f.
            val widthScale = if (this.buttonWidth > 0) {
                this.buttonWidth.toFloat() / buttonWidth.toFloat()
            } else 1f

            val buttonHeight = it.intrinsicHeight
            val heightScale = if (this.buttonHeight > 0) {
                this.buttonHeight.toFloat() / buttonHeight.toFloat()
            } else 1f
            ScaledDrawable(drawable, widthScale, heightScale)
        }

        super.setButtonDrawable(newDrawable)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The fade is applied together with the enabled state, so both are always set in one call.
        alpha = if (enabled) 1f else 0.3f
    }
}
