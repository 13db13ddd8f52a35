/*
 * Wraps a search text field with a left icon, a clear button and a right-hand text action, and
 * exposes their events as callbacks. The constructor inflates the layout into this frame, looks up
 * the child views, applies optional styling to the field and then wires listeners. Typing toggles
 * the clear button and reports the text, the keyboard's search action submits, and clicks on the
 * clear button or the right text are routed through onClick. The getters hand out the child views
 * so callers can customise them.
 */
package com.solmevia.skydesign.inputbar

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solmevia.skycalculator.R
import com.solmevia.skydesign.round.layout.SkyRoundCircleLinearLayout
import styleable.StyleableAttrs

open class SkySearchInputBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), View.OnClickListener {
    var currentState = 0

    private lateinit var searchViewEditText: EditText
    private val container: SkyRoundCircleLinearLayout
    private val leftIcon: ImageView
    private val clearButton: ImageView
    private val rightView: LinearLayout
    private val rightText: TextView

    val searchEt: EditText
        get() = searchViewEditText

    /**
     * Runs after the field has been emptied, so by then doOnSearchTextChange has already been
     * called with an empty string.
     */
    var doOnClickClearBtn: () -> Unit = {}

    var doOnSubmitSearch: ((String) -> Unit)? = null
    var doOnClickRightText: (() -> Unit)? = null
    var onFocusChange: ((Boolean) -> Unit)? = null
    var doOnSearchTextChange: ((String) -> Unit)? = null

    init {
        inflate(context, R.layout.sky_search_input_bar, this)
        container = findViewById(R.id.sky_search_inputbar_container)
        leftIcon = findViewById(R.id.sky_search_inputbar_left_icon)
        clearButton = findViewById(R.id.sky_search_inputbar_clear_button)
        rightView = findViewById(R.id.sky_search_inputbar_right_view)
        rightText = findViewById(R.id.sky_search_inputbar_right_text)
        searchViewEditText = findViewById(R.id.sky_search_inputbar_edit)
        // Must come after searchViewEditText is assigned, because setupEditText reads it through
        // searchEt, and reading a lateinit field any earlier would throw.
        context.obtainStyledAttributes(attrs, StyleableAttrs.SkySearchInputBar).also { setupEditText(it) }.recycle()
        clearButton.setOnClickListener(this)
        rightText.setOnClickListener(this)
        searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Shows the clear button only while the field holds text, and reports null text as
                // an empty string.
                clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                doOnSearchTextChange?.invoke(s?.toString() ?: "")
            }
        })
        searchEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doOnSubmitSearch?.invoke(searchEt.text.toString())
                true
            } else {
                false
            }
        }
        searchEt.setOnFocusChangeListener { _, hasFocus -> onFocusChange?.invoke(hasFocus) }
    }

    /**
     * Each style is applied only when its attribute is set, so otherwise the layout's own text
     * colour, size and hint remain. The size is read in pixels and set with COMPLEX_UNIT_PX so it
     * is not scaled a second time.
     */
    private fun setupEditText(a: TypedArray) {
        if (a.hasValue(1)) {
            searchEt.setTextColor(
                a.getColor(
                    1, context.resources.getColor(R.color.sky_text_color_dn_primary)
                )
            )
        }
        if (a.hasValue(0)) {
            searchEt.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(
                    0, context.resources.getDimensionPixelSize(
                        R.dimen.sky_search_inputbar_input_text_size
                    )
                ).toFloat()
            )
        }
        if (a.hasValue(3)) {
            searchEt.setHint(a.getString(3))
        }
    }

    /**
     * Declared final so subclasses cannot change how the two child clicks are routed.
     */
    final override fun onClick(v: View) {
        when (v.id) {
            R.id.sky_search_inputbar_clear_button -> {
                searchEt.setText("")
                doOnClickClearBtn.invoke()
            }
            // Hides the soft keyboard for this field's window before handing control to
            // doOnClickRightText.
            R.id.sky_search_inputbar_right_text -> {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    searchEt.windowToken, 0
                )
                doOnClickRightText?.invoke()
            }
        }
    }

    /**
     * Sets the same margin on all four sides of the container. The cast requires the container's
     * layout params to be margin params, and requestLayout is needed for the changed params to
     * take effect.
     */
    private fun setInputBarBoxMargin(i: Int) {
        (container.layoutParams as MarginLayoutParams).setMargins(i, i, i, i)
        container.requestLayout()
    }

    fun getSearchViewLeftIv(): ImageView? {
        return leftIcon
    }

    fun getSearchViewRightText(): TextView? {
        return rightText
    }

    fun getSearchViewRightView(): LinearLayout? {
        return rightView
    }

    fun getSearchViewClearButton(): ImageView? {
        return clearButton
    }

    fun getSearchViewContainer(): SkyRoundCircleLinearLayout? {
        return container
    }
}
