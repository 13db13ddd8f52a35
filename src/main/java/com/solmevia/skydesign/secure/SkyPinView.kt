/*
 * Shows a horizontal row of square cells with one dot per entered digit, and reads a numeric code
 * from the soft keyboard. The view reports itself as a text editor. Its input connection appends
 * committed digits to pinCode, and onKeyDown removes the last digit on delete. The private pinCode
 * setter cuts the code to pinCount, updates dot visibility and notifies onPinCodeChange. Changing
 * pinCount rebuilds the cells through createCells, and onMeasure sizes every cell from the width
 * left after gaps and padding.
 */
package com.solmevia.skydesign.secure

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.LinearLayoutCompat

import com.solmevia.skycalculator.R
import com.solmevia.skydesign.utils.dpToPx

import kotlin.math.max

/**
 * @description: 密码输入框
 */
class SkyPinView(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {

    /**
     * Wraps one inflated cell: the cell gets a rounded 1 dp outline, and its inner view gets a
     * filled oval that stays hidden until a digit covers it.
     */
    class DotCell constructor(view: View) {
        val dotView: View = view.findViewById(R.id.sky_secure_dot_view)

        init {
            val drawable = GradientDrawable()
            drawable.setStroke(1.0f.dpToPx(), view.resources.getColor(R.color.sky_text_color_dn_hint, null))
            drawable.cornerRadius = 8.0f.dpToPx().toFloat()
            view.background = drawable

            val dotDrawable = GradientDrawable()
            dotDrawable.shape = GradientDrawable.OVAL
            dotDrawable.setColor(dotView.resources.getColor(R.color.sky_text_color_dn_primary, null))
            dotView.background = dotDrawable
            dotView.visibility = View.INVISIBLE
        }
    }

    var pinCode: String = ""
        get() {
            return field
        }
        private set(pinCode) {
            // Extra input is dropped, e.g. with pinCount 6 "1234567" is stored as "123456".
            val pinCodeNewValue: String = pinCode.take(this@SkyPinView.pinCount)
            // A digit typed into a full code yields the same value, so it neither touches the
            // cells nor calls onPinCodeChange.
            if (field == pinCodeNewValue) return
            field = pinCodeNewValue
            // The first field.length cells show dots, so deleting one digit hides only the last
            // visible dot.
            cells.forEachIndexed { index, dotCell ->
                dotCell.dotView.visibility = if (index < field.length) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }

            onPinCodeChange?.invoke(field)
        }

    /**
     * While true, both digit input and delete are ignored and the code stays unchanged.
     */
    var freezeInput = false

    /**
     * Holds one DotCell per child view, in child order; createCells replaces the whole list.
     */
    private var cells: List<DotCell> = emptyList()

    var pinCount: Int = 6
        set(pinCount) {
            if (field == pinCount) return
            field = pinCount
            // Rebuilds every cell so the dot count matches the new pinCount, and cuts the code to it.
            this.createCells()
            // Goes through the setter, so the dots and listener update only when the code actually
            // got shorter.
            this.pinCode = pinCode.take(pinCount)
        }

    /**
     * Used as the start margin of every cell except the first.
     */
    var gapSize: Int = 8.0f.dpToPx()
        set(gapSize) {
            field = gapSize
            // The cells after the first take the new gap as their start margin.
            for (i in 1 until childCount) getChildAt(i).layoutParams = (getChildAt(i).layoutParams as LayoutParams).apply { marginStart = gapSize }
            // Triggers onMeasure again, because the cell size depends on the gap.
            requestLayout()
        }

    companion object {
        const val DEFAULT_OFFSET = 0
    }

    /**
     * Receives the already truncated code, and only when its value changed.
     */
    var onPinCodeChange: ((String) -> Unit)? = null

    private val im by lazy {
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    init {
        orientation = HORIZONTAL
        // Focusable in touch mode, so a tap can take focus, which the focus listener turns into
        // showing the keyboard.
        isFocusable = true
        isFocusableInTouchMode = true

        setOnClickListener {
            im.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
        }

        setOnFocusChangeListener { view,  hasFocus ->
            if (hasFocus) {
                im.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            } else {
                im.hideSoftInputFromWindow(this@SkyPinView.windowToken, 0)
            }
        }

        createCells()
    }

    fun createCells() {
        removeAllViews()
        cells = List(pinCount) {
            // Inflated without a parent, so the params below are the ones the cell uses; onMeasure
            // later overwrites their width and height.
            val view = LayoutInflater.from(context).inflate(R.layout.sky_pin_cell_view, null)

            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            if (it != 0) {
                params.marginStart = gapSize
            }
            addView(view, params)

            // A cell for a digit already entered shows its dot.
            DotCell(view).also { cell -> if (it < pinCode.length) cell.dotView.visibility = View.VISIBLE }
        }
    }

    /**
     * Makes the input method attach to this view and ask onCreateInputConnection for a connection.
     */
    override fun onCheckIsTextEditor(): Boolean = true

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection? {
        if (outAttrs != null) {
            outAttrs.inputType = InputType.TYPE_CLASS_NUMBER or
                    InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        // Only commitText is overridden; fullEditor is false, so there is no editable text buffer
        // behind it.
        return object : BaseInputConnection(this, false) {
            override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
                // Text containing any non-digit is ignored as a whole, while "12345678" on
                // pinCount 6 keeps "123456" through the setter.
                if (!freezeInput && text != null && TextUtils.isDigitsOnly(text)) {
                    pinCode += text
                }
                return super.commitText(text, newCursorPosition)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Every delete is consumed while unfrozen, even on an empty code, so it never reaches the
        // parent handler.
        if (!freezeInput && event != null && event.keyCode == KeyEvent.KEYCODE_DEL) {
            if (pinCode.isNotEmpty()) {
                pinCode = pinCode.dropLast(1)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Example: width 360, pinCount 6, gap 24, no padding gives childSpace 360 − 5 × 24 = 240
        // and cellSize 40; max keeps the space at 0 when the gaps exceed the width.
        val childSpace = max(
            viewWidth - (this@SkyPinView.pinCount - 1) * gapSize - paddingStart - paddingEnd,
            0
        )
        val cellSize = childSpace / this@SkyPinView.pinCount

        val viewHeight = paddingTop + cellSize + paddingBottom
        // Every cell is a square of cellSize.
        for (i in 0 until childCount) {
            getChildAt(i).layoutParams.apply {
                width = cellSize
                height = cellSize
            }
        }

        // The incoming width mode is ignored; the spec size is always taken as the exact width,
        // and the height always fits one cell row.
        val w = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY)
        val h = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
        super.onMeasure(w, h)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            // Posted so that focus is requested after the window focus change completes; the focus
            // listener then shows the keyboard.
            this.post { requestFocus() }
        }
    }
}
