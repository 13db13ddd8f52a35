/*
 * Builds a dialog's button panel from three optional texts, inflating each button lazily from its
 * own layout. updateButtons must be called after the texts or orientation change. It hides the
 * panel when all three texts are null. Otherwise it clears the panel and re-adds only the buttons
 * that have text, in positive, neutral, negative order for a column and the reverse order for a
 * row. The layout is a column unless the styled boolean turns it off.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.solmevia.skycalculator.R
import com.solmevia.skydesign.textbutton.SkyTextButton
import styleable.StyleableAttrs

class SkyDialogButtonLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val topPadding by lazy { resources.getDimension(R.dimen.sky_dialog_button_panel_padding_top).toInt() } // dialog 按钮相对顶部边距
    private val bottomPadding by lazy { resources.getDimension(R.dimen.sky_dialog_button_panel_padding_bottom).toInt() } // dialog 按钮相对底部边距
    // dialog 按钮之间边距
    private val buttonMarginGap by lazy { resources.getDimension(R.dimen.sky_alert_dialog_button_panel_button_vertical_margin).toInt() }
    /**
     * Defaults to true, and the styled attribute at index 0 can override it.
     */
    private var forceVertical = true   // 强制纵向，默认 纵向

    var positiveText: CharSequence? = null
    private val positiveButton by lazy { inflate(context, R.layout.sky_dialog_layout_btn1, null) as SkyTextButton }
    var negativeText: CharSequence? = null
    private val negativeButton by lazy { inflate(context, R.layout.sky_dialog_layout_btn2, null) as SkyTextButton }
    var neutralText: CharSequence? = null
    private val neutralButton by lazy { inflate(context, R.layout.sky_dialog_layout_btn3, null) as SkyTextButton }
    init {
        val array = context.obtainStyledAttributes(attrs, StyleableAttrs.SkyButtonBarLayout)
        forceVertical = array.getBoolean(0, forceVertical)
        array.recycle()
        gravity = Gravity.CENTER
        // The left and right padding reuse the bottom padding dimension.
        setPadding(bottomPadding, topPadding, bottomPadding, bottomPadding)
    }

    fun setForceVertical(forceVertical: Boolean) {
        this.forceVertical = forceVertical
        orientation = if (forceVertical) VERTICAL else HORIZONTAL
        updateButtons()
    }

    fun addButton(text: CharSequence?, butBtn: SkyTextButton) {
        // A null text skips the button, so it is left out of the panel.
        if (text == null) {
            return
        }
        butBtn.text = text
        val layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            if (forceVertical) {
                // The first child gets no gap, and each later child gets buttonMarginGap above it
                // in a column or at its start in a row.
                topMargin = if (childCount > 0) buttonMarginGap else 0
            } else {
                weight = 1f
                marginStart = if (childCount > 0) buttonMarginGap else 0
            }
        }
        addView(butBtn, layoutParams)
    }

    fun updateButtons() {
        if (positiveText == null && negativeText == null && neutralText == null) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        // Removing all children first avoids re-adding a button that already has a parent, which
        // addView rejects.
        removeAllViews()
        if (forceVertical) {
            // vertical layout
            orientation = VERTICAL
            // Passing a button as an argument inflates it even when its text is null.
            addButton(positiveText, positiveButton)
            addButton(neutralText, neutralButton)
            addButton(negativeText, negativeButton)
        } else {
            // horizontal layout
            orientation = HORIZONTAL
            addButton(negativeText, negativeButton)
            addButton(neutralText, neutralButton)
            addButton(positiveText, positiveButton)
        }
    }

    /**
     * These getters also trigger inflation, so a caller can configure a button before
     * updateButtons adds it.
     */
    fun getPositiveBtn() = positiveButton
    fun getNegativeBtn() = negativeButton
    fun getNeutralBtn() = neutralButton
}
