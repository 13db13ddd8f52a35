/*
 * Radio button that hides the standard button and shows its icon as a compound drawable beside the
 * text. A location code picks the side: 0 left, 1 top, 3 bottom, and any other value right. The
 * icon comes from a styled attribute or falls back to a bundled selector. setRadioIcon and
 * setRadioIconLocation update this state and redraw it through setIcon. The button fades to 30%
 * opacity when disabled.
 */
package com.solmevia.skydesign.checkbox

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import com.solmevia.skycalculator.R
import styleable.StyleableAttrs

open class SkyRadioButton(context: Context, attrs: AttributeSet?) :
    AppCompatRadioButton(context, attrs) {
    private val defaultIcon by lazy {
        ContextCompat.getDrawable(
            context,
            R.drawable.sky_selector_radio_button
        )
    }

    private var radioIcon: Drawable? = null

    /**
     * The default of 2 matches no explicit case, so it places the icon on the right.
     */
    private var radioIconLocation: Int = 2

    init {
        // Clears the native button so the compound drawable is the only indicator.
        buttonDrawable = null
        setBackgroundColor(Color.TRANSPARENT)
        val ta = context.obtainStyledAttributes(attrs, StyleableAttrs.SkyRadioButton)
        // Index 1 holds the icon drawable and index 0 holds the location code.
        radioIcon = ta.getDrawable(1)
        radioIconLocation =
            ta.getInt(0, 2)
        ta.recycle()
        setIcon(radioIcon ?: defaultIcon)
    }

    private fun setIcon(drawable: Drawable?) {
        var compoundDrawableLeft: Drawable? = null
        var compoundDrawableTop: Drawable? = null
        var compoundDrawableRight: Drawable? = null
        var compoundDrawableBottom: Drawable? = null
        // Only one side gets the drawable. For example, codes 2 or 7 both fall to the else branch
        // and put the icon on the right.
        when (radioIconLocation) {
            0 -> {
                compoundDrawableLeft = drawable
            }
            1 -> {
                compoundDrawableTop = drawable
            }
            3 -> {
                compoundDrawableBottom = drawable
            }
            else -> {
                compoundDrawableRight = drawable
            }
        }
        // The three unused sides are passed as null, so an icon left from an earlier location is
        // cleared.
        setCompoundDrawablesWithIntrinsicBounds(
            compoundDrawableLeft,
            compoundDrawableTop,
            compoundDrawableRight,
            compoundDrawableBottom
        )
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.3f
    }

    fun setRadioIcon(resId: Int) {
        // Resources.getDrawable throws for an unknown resId, and nothing here catches it.
        radioIcon = resources.getDrawable(resId, null)
        setIcon(radioIcon)
    }

    fun setRadioIconLocation(location: Int) {
        radioIconLocation = location
        // Keeps the current icon and only moves it to the new side, or shows the default icon if
        // none was set.
        setIcon(radioIcon ?: defaultIcon)
    }
}
