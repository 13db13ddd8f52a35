/*
 * Arranges up to three dialog buttons, found by the platform ids button1 to button3, in a row or a
 * column. A styled boolean can force the column. Otherwise onMeasure measures once, then switches
 * to a column when exactly one or three buttons are visible, or when any button's text is wider
 * than its equal share of the row. It then measures again. layoutHorizontal and layoutVertical
 * both rebuild the child order through arrangeButtons and then set weights and margins on each
 * visible button's existing params.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.solmevia.skycalculator.R
import androidx.core.view.MarginLayoutParamsCompat
import styleable.StyleableAttrs
import java.util.Locale

open class SkyButtonBarLayout(paramContext: Context, attrs: AttributeSet?) :
    LinearLayout(paramContext, attrs, 0) {

    /**
     * Dimension resources are resolved on first use and truncated to whole pixels.
     */
    private val buttonVerticalMargin by lazy { resources.getDimension(R.dimen.sky_alert_dialog_button_panel_button_vertical_margin).toInt() }  // 按钮上下边距
    private val buttonHorizontalMargin by lazy { resources.getDimension(R.dimen.sky_alert_dialog_button_panel_button_horizontal_margin).toInt() }  // 在横向排列下左右边距

    private var positiveButton: Button? = null   // 正面 按钮
    private var negativeButton: Button? = null   // 负面 按钮
    private var neutralButton: Button? = null   // 中立 按钮
    /**
     * When true, onMeasure never tries the row layout.
     */
    private var forceVertical = false   // 强制垂直，默认 水平

    init {
        val array = paramContext.obtainStyledAttributes(attrs, StyleableAttrs.SkyButtonBarLayout)
        // Index 0 of the styled array is the force-vertical flag.
        forceVertical = array.getBoolean(0, false)
        orientation = if (forceVertical) VERTICAL else HORIZONTAL
        array.recycle()
    }

    fun setForceVertical(forceVertical: Boolean) {
        this.forceVertical = forceVertical
        orientation = if (forceVertical) VERTICAL else HORIZONTAL
        // The orientation was just set from forceVertical, so this only lays out as a row when the
        // flag is false.
        if (forceVertical || isVertical) {
            layoutVertical()
        } else {
            layoutHorizontal()
        }
    }

    val isVertical: Boolean
        get() = orientation == VERTICAL

    /**
     * A null view counts as not visible.
     */
    fun isViewVisible(view: View?) = view?.visibility == VISIBLE

    /**
     * 已设置的按钮数量
     */
    private fun getButtonCount(): Int {
        var count = 0
        if (isViewVisible(positiveButton)) count++
        if (isViewVisible(negativeButton)) count++
        if (isViewVisible(neutralButton)) count++
        return count
    }

    /**
     * 初始化系统默认按钮
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Fills the references only while one is still null. An id that is absent from the layout
        // leaves that reference null.
        if (positiveButton == null || negativeButton == null || neutralButton == null) {
            positiveButton = findViewById<Button?>(android.R.id.button1)
            negativeButton = findViewById<Button?>(android.R.id.button2)
            neutralButton = findViewById<Button?>(android.R.id.button3)
        }
        if (isVertical || forceVertical) {
            layoutVertical()
        } else {
            layoutHorizontal()
        }
    }

    /**
     * 通过按钮数量和宽度,确定按钮方向,层级关系
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The first measure supplies measuredWidth for the fit check below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (forceVertical) {
            layoutVertical()
        }

        if (!forceVertical) {
            val measuredWidth = measuredWidth
            // 单按钮或三按钮时垂直排列
            val buttonCount = getButtonCount()
            // Exactly one or three visible buttons always use a column. Two buttons go on to the
            // width check below.
            var needVertical = (buttonCount != 0 && (buttonCount == 1 || buttonCount == 3))
            if (buttonCount != 0 && !needVertical) {
                // Side by side, each button gets an equal share of the row.
                val availableWidth =
                    (measuredWidth - paddingLeft - paddingRight) / buttonCount
                val positiveWidth = measureButtonWidth(positiveButton)
                val negativeWidth = measureButtonWidth(negativeButton)
                val neutralWidth = measureButtonWidth(neutralButton)
                // If they will all fit, just leave things as they are
                needVertical = positiveWidth > availableWidth
                        || negativeWidth > availableWidth
                        || neutralWidth > availableWidth
            }
            if (!needVertical) {
                // We don't need to be vertical, so switch back
                // to horizontal mode... unless we're already there
                if (isVertical) {
                    layoutHorizontal()
                }
                // Measures again because layoutHorizontal may have reordered the children and
                // changed their params.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                return
            }
        }

        // Reached when the column is forced or when the buttons do not fit in a row.
        if (!isVertical) {
            // We set to VERTICAL if it isn't already
            layoutVertical()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 按钮宽度测量
     */
        fun measureButtonWidth(button: Button?): Int {
        // Null or non-visible buttons take no width.
        if (button == null || button.visibility != VISIBLE) {
            return 0
        }
        // Adds the start and end margins when the params carry margins, and 0 otherwise.
        val margins = (button.layoutParams as? MarginLayoutParams)
            ?.let { MarginLayoutParamsCompat.getMarginStart(it) + MarginLayoutParamsCompat.getMarginEnd(it) } ?: kotlin.run { 0 }

        // Text is uppercased when the button shows all caps, so the width matches what is drawn.
        // The button's padding is not counted.
        return (if (button.isAllCaps) {
            button.paint.measureText(button.text.toString().uppercase(Locale.getDefault()))
        } else {
            button.paint.measureText(button.text.toString())
        }).toInt() + margins
    }

    /**
     * 水平排序
     */
    fun layoutHorizontal() {
        // Orientation must be set before arrangeButtons, because arrangeButtons reads isVertical
        // to choose the order.
        orientation = HORIZONTAL
        // 设置顺序
        arrangeButtons()
        // 设置按钮样式
        setButHorizontal(neutralButton)
        setButHorizontal(positiveButton)
        setButHorizontal(negativeButton)
    }

    /**
     * 设置按钮层级
     */
    fun arrangeButtons() {
        // All children are removed first, so every call rebuilds the order from scratch.
        removeAllViews()
        // Re-add the buttons from the top down.
        if (isVertical) {
            // [Positive Button] -> [Neutral Button] -> [Negative Button]
            positiveButton?.let {
                addView(it, 0)
            }

            neutralButton?.let {
                addView(it, 1)
            }

            negativeButton?.let {
                addView(it, 2)
            }
        } else {
            // [Negative Button] -> [Neutral Button] -> [Positive Button]
            negativeButton?.let {
                addView(it, 0)
            }

            neutralButton?.let {
                addView(it, 1)
            }

            positiveButton?.let {
                addView(it, 2)
            }
        }
    }

    /**
     * 设置按钮样式 (水平)
     */
    private fun setButHorizontal(button: Button?) {
        if (!isViewVisible(button)) {
            return
        }
        // Buttons whose params are not LinearLayout params are left unchanged.
        val layoutParams: LayoutParams? = button?.layoutParams as? LayoutParams
        layoutParams?.let {
            // A weight of 1 on each visible button splits the row width equally.
            it.weight = 1f
            it.topMargin = buttonVerticalMargin
            it.bottomMargin = buttonVerticalMargin
            it.marginStart = buttonHorizontalMargin
            it.marginEnd = buttonHorizontalMargin
        }
    }

    /**
     * 垂直排序
     */
    fun layoutVertical() {
        // Orientation is set first so arrangeButtons uses the column order.
        orientation = VERTICAL
        // 设置顺序
        arrangeButtons()
        // 设置按钮样式
        if (isViewVisible(positiveButton)) {
            (positiveButton?.layoutParams as? LayoutParams)?.let {
                // Weight is reset to 0 so a weight left from the row layout does not stretch
                // buttons in the column.
                it.weight = 0f
                it.topMargin = buttonVerticalMargin
            }
        }
        if (isViewVisible(negativeButton)) {
            (negativeButton?.layoutParams as? LayoutParams)?.let {
                it.weight = 0f
                // The top margin is 0 when a visible button sits above this one in the column.
                it.topMargin = if (isViewVisible(neutralButton) || isViewVisible(positiveButton)) 0 else buttonVerticalMargin
                it.bottomMargin = buttonVerticalMargin
            }
        }
        if (isViewVisible(neutralButton)) {
            (neutralButton?.layoutParams as? LayoutParams)?.let {
                it.weight = 0f
                // Neutral sits just below positive, so it gets a top margin only when positive is
                // hidden.
                it.topMargin = if (isViewVisible(positiveButton)) 0 else buttonVerticalMargin
                it.bottomMargin = buttonVerticalMargin
            }
        }
    }
}
