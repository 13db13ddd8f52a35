package com.solmevia.skydesign.inputbar

import android.content.Context
import android.content.res.TypedArray
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solmevia.skycalculator.R
import com.solmevia.skydesign.round.layout.SkyRoundCircleLinearLayout

open class SkySearchInputBar protected constructor() : FrameLayout(null), View.OnClickListener {
    var currentState = 0

    private lateinit var searchViewEditText: EditText

    /**
     * Reads the lateinit field, so any access before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    val searchEt: EditText
        get() = searchViewEditText

    /**
     * Defaults to a no-op, so a clear tap never needs a null check, unlike the nullable callbacks
     * below.
     */
    var doOnClickClearBtn: () -> Unit = {}

    var doOnSubmitSearch: ((String) -> Unit)? = null
    var doOnClickRightText: (() -> Unit)? = null
    var onFocusChange: ((Boolean) -> Unit)? = null
    var doOnSearchTextChange: ((String) -> Unit)? = null

    /**
     * Each attribute is applied only when present. Missing ones leave the EditText's current
     * color, size and hint in place.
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
            // getDimensionPixelSize already returns pixels, so the size is set in PX units. Using
            // SP here would scale it a second time.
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
     * Final, so every subclass routes clicks through this. Ids other than the two below are
     * ignored.
     */
    final override fun onClick(v: View) {
        when (v.id) {
            R.id.sky_search_inputbar_clear_button -> doOnClickClearBtn.invoke()
            // Hides the soft keyboard for the edit text's window, with no flags.
            R.id.sky_search_inputbar_right_text -> {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    searchEt.windowToken, 0
                )
            }
        }
    }

    private fun setInputBarBoxMargin(i: Int) {
        throw NullPointerException()
    }

    fun getSearchViewLeftIv(): ImageView? {
        return null
    }

    fun getSearchViewRightText(): TextView? {
        return null
    }

    fun getSearchViewRightView(): LinearLayout? {
        return null
    }

    fun getSearchViewClearButton(): ImageView? {
        return null
    }

    fun getSearchViewContainer(): SkyRoundCircleLinearLayout? {
        return null
    }
}
