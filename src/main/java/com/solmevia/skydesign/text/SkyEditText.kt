/*
 * Wraps an EditText in a FrameLayout and builds one of three style layouts around it. The layout
 * adds an optional left icon, a right ImageView that also serves as the password eye toggle, a
 * clear button, an underline and two tip labels. Construction reads styled attributes into a
 * SkyEditConfig and passes it to setSkyEditConfig. That method rebuilds the style layout, looks
 * the child views up again by id and applies each non-null setting. Only the underline color and
 * cipher flag setters write back to config, so other setter changes are lost when setSkyEditConfig
 * rebuilds the views. Text and focus changes drive updateClearVisibility, while showCipher and
 * config.cipherStyle together drive updateCipherIcon.
 */
package com.solmevia.skydesign.text

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.solmevia.skycalculator.R

import styleable.StyleableAttrs


import callback.EditIconCallback
import callback.InputCallback
import callback.UnderlineTipCallback



class SkyEditText constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {
    /**
     * These child references are reassigned from the freshly inflated style layout on each
     * setSkyEditConfig call; one stays null if the layout has no matching id, and calls through it
     * are then skipped by ?.
     */
    var editText: EditText? = null
        private set
    var leftUnderlineTip: TextView? = null
        private set
    var rightUnderlineTip: TextView? = null
        private set

    private var container: ViewGroup? = null
    private var leftIcon: ImageView? = null
    private var eyeSwitch: ImageView? = null
    private var clearButton: ImageView? = null
    private var underline: View? = null

    /**
     * Created in init before any other use, which is what lets the methods below dereference it
     * with !!.
     */
    private var config: SkyEditConfig? = null
    private var style: SkyEditStyle = SkyEditStyle.COMMON
    /**
     * True means the text is shown in the clear; the eye click flips it, and setCipherStyle(true)
     * resets it to false so a cipher field starts masked.
     */
    private var showCipher: Boolean = true

    var inputCallback: InputCallback? = null
    var underlineTipCallback: UnderlineTipCallback? = null
    var editIconCallback: EditIconCallback? = null
    /**
     * Set once the posted keyboard request has run, so later window focus gains do not pop the
     * keyboard up again.
     */
    private var autoShowHandled = false
    /**
     * Resolved on first use and then cached for the life of the view.
     */
    private val defaultUnderLineColorLazy: Lazy<Int> = lazy {
        ContextCompat.getColor(getContext(), R.color.sky_control_color_dn_alpha3)
    }

    init {
        // With this view as root, inflate attaches the root layout and returns this same view, so
        // container is the SkyEditText itself.
        val view = inflate(context, R.layout.sky_edittext_root, this)
        container = view as? ViewGroup?
        if (config == null) {
            config = SkyEditConfig()
        }
        attrs?.let {
            val typedArray = getContext().obtainStyledAttributes(it, StyleableAttrs.skyEditText)
            // A style value of 1 or 2 selects CARD or CAPSULE; any other value keeps the current
            // style, COMMON.
            var index = typedArray.getInt(4, style.ordinal)
            style = when(index) {
                1 -> {
                    SkyEditStyle.CARD
                }

                2 -> {
                    SkyEditStyle.CAPSULE
                }

                else -> {
                    style
                }
            }
            config?.run {
                // Absent attributes fall back to the defaults given here; the underline color
                // defaults to getDefaultUnderLineColor, so underlineColor is non-null whenever
                // attributes were supplied.
                underlineColor = typedArray.getColor(13, getDefaultUnderLineColor())// 下划线
                cipherStyle = typedArray.getBoolean(7, false)// 密码输入框眼睛
                showResetButton = typedArray.getBoolean(11, true)// 清除按钮
                hintStr = typedArray.getString(5) ?: ""// 提示
                autoShowKeyboard = typedArray.getBoolean(1, false)// 自动弹出键盘
                leftIcon = typedArray.getResourceId(2, 0)  // 单独的左边icon
                showLeftIcon = typedArray.getBoolean(10, false)
                rightIcon = typedArray.getResourceId(3, 0)  // 单独的右边icon
                showRightIcon = typedArray.getBoolean(12, false)
                autoSelectAll = typedArray.getBoolean(0, false)// 获取焦点自动选择所有
                // Values 0 to 3 map in order to NONE, START, MIDDLE and END; any other value, 4
                // for example, becomes MARQUEE.
                ellipsize = when(typedArray.getInt(6, SkyEllipsize.NONE.ordinal)) {
                    0 -> {
                        SkyEllipsize.NONE
                    }
                    1 -> {
                        SkyEllipsize.START
                    }

                    2 -> {
                        SkyEllipsize.MIDDLE
                    }

                    3 -> {
                        SkyEllipsize.END
                    }

                    else -> {
                        SkyEllipsize.MARQUEE
                    }
                }
                // -1 marks an unset visibility; setSkyEditConfig applies these only when they are
                // zero or more.
                leftUnderlineTipVisibility = typedArray.getInt(8, -1)
                rightUnderlineTipVisibility = typedArray.getInt(9, -1)
                // A cipher field starts masked, while a plain field counts as already showing its
                // text.
                showCipher = cipherStyle == false
            }
            typedArray.recycle()
        }
        setSkyEditConfig(config!!)
    }

    fun setSkyEditConfig(skyEditConfig: SkyEditConfig) {
        if (config == null) {
            config = SkyEditConfig()
        }
        config!!.copyData(skyEditConfig)
        // Only non-null values override the current style and cipher state, so a config without
        // editStyle keeps the style chosen earlier.
        config?.editStyle?.let {
            style = it
        }
        config?.cipherStyle?.let {
            setCipherStyle(it)
        }
        config?.showResetButton?.let {
            config!!.showResetButton = it
        }
        // Because container is this view, this removes every child, and all child references below
        // must be looked up again.
        container?.removeAllViews()
        when (style) {
            SkyEditStyle.COMMON -> {
                container?.addView(inflate(getContext(), R.layout.sky_edittext_style_common, null))
            }

            SkyEditStyle.CARD -> {
                container?.addView(inflate(getContext(), R.layout.sky_edittext_style_card, null))
            }

            SkyEditStyle.CAPSULE -> {
                container?.addView(inflate(getContext(), R.layout.sky_edittext_style_capsule, null))
            }
            else -> {

            }
        }
        // These lookups search the whole view tree, so they find the views of the style layout
        // just added.
        editText = findViewById<EditText>(R.id.etContent)
        leftUnderlineTip = findViewById<TextView>(R.id.tvTip)
        rightUnderlineTip = findViewById<TextView>(R.id.tvRightTip)
        eyeSwitch = findViewById<ImageView>(R.id.btnEyeSwitch)
        clearButton = findViewById<ImageView>(R.id.btnClear)
        underline = findViewById<View>(R.id.underline)
        leftIcon = findViewById<ImageView>(R.id.ivLeftIcon)
        // An explicit color int takes precedence; the resource id is used only when underlineColor
        // is null.
        if (config!!.underlineColor == null) {
            setUnderlineColorRes(config!!.underlineColorRes)
        } else {
            setUnderlineColor(config!!.underlineColor)
        }

        // Clearing the text fires afterTextChanged, so the clear button hides and inputCallback
        // receives "" before onClearClick runs.
        clearButton?.setOnClickListener {
            editText?.setText("")
            editIconCallback?.onClearClick()
        }
        // For a cipher field starting masked, a click turns showCipher true, updateCipherIcon
        // switches to the eye-on icon and visible text, and onEyeClick(true) is reported.
        eyeSwitch?.setOnClickListener {
            showCipher = !showCipher
            updateCipherIcon()
            editIconCallback?.onEyeClick(showCipher)
        }
        leftUnderlineTip?.setOnClickListener { underlineTipCallback?.onLeftTipClick() }
        rightUnderlineTip?.setOnClickListener { underlineTipCallback?.onRightTipClick() }

        editText?.run {
            // The content is set before the TextWatcher below is added, so the initial text does
            // not reach inputCallback.
            setText(config!!.content)
            hint = config!!.hintStr
            // inputType is applied before updateCipherIcon, so for a cipher field the
            // transformation method chosen there wins over the one inputType sets.
            config!!.inputType?.let {
                inputType = it
            }
            config!!.ellipsize?.let {
                val ellipsize = when (it) {
                 SkyEllipsize.NONE -> {
                        null
                    }

                    SkyEllipsize.START -> {
                        TextUtils.TruncateAt.valueOf("START")
                    }

                    SkyEllipsize.MIDDLE -> {
                        TextUtils.TruncateAt.valueOf("MIDDLE")
                    }

                    SkyEllipsize.END -> {
                        TextUtils.TruncateAt.valueOf("END")
                    }

                    SkyEllipsize.MARQUEE -> {
                        null
                    }

                    else -> {
                        null
                    }
                }
                // NONE, and MARQUEE, which an EditText rejects, map to null, which leaves the
                // EditText's existing ellipsize unchanged rather than clearing it.
                ellipsize?.let{ e ->
                    setEllipsize(e)
                }
            }
            updateCipherIcon()
            // Every rebuild inflates a new EditText, so this watcher is attached once per instance
            // rather than stacked.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    updateClearVisibility()
                    inputCallback?.onInputChanged(s?.toString() ?: "")
                }
            })
            // This replaces any focus listener on the EditText, so the clear button is shown only
            // while the field is focused.
            onFocusChangeListener = View.OnFocusChangeListener { _, _ -> updateClearVisibility() }
        }

        config!!.autoSelectAll?.let{ editText?.setSelectAllOnFocus(it) }
        config!!.showLeftIcon?.let{ setLeftIconVisibility(it) }
        config!!.leftIcon?.let{ setLeftIcon(it) }
        // In cipher mode the right ImageView is the eye toggle, so the separate right icon
        // settings are skipped here, as they are in setRightIcon.
        if (config!!.cipherStyle != true) {
            config!!.showRightIcon?.let{ setRightIconVisibility(it) }
            config!!.rightIcon?.let{ setRightIcon(it) }
        }
        // The stored value is passed straight to View visibility, for example 0 for VISIBLE or 8
        // for GONE.
        config?.leftUnderlineTipVisibility?.let { if (it >= 0) setLeftUnderlineTipVisibility(it) }
        config?.rightUnderlineTipVisibility?.let { if (it >= 0) setRightUnderlineTipVisibility(it) }
    }

    /**
     * Only records the flag and resets showCipher; the icon and transformation change when
     * updateCipherIcon runs. Passing false leaves showCipher unchanged.
     */
    fun setCipherStyle(show: Boolean) {
        config!!.cipherStyle = show
        if (show) {
            showCipher = false
        }
    }

    /**
     * A null showResetButton counts as true; for example, "ab" in a focused field shows the
     * button, and the same text after focus leaves hides it.
     */
    fun updateClearVisibility() {
        val shouldShow = !editText?.text.isNullOrEmpty() &&
                (config!!.showResetButton ?: true) &&
                editText?.isFocused == true
        clearButton?.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * setSkyEditConfig calls this before applying showRightIcon, so outside cipher mode the right
     * icon can still be made visible afterwards.
     */
    fun updateCipherIcon() {
        eyeSwitch?.run {
            if (config!!.cipherStyle == true) {
                visibility = View.VISIBLE
                setBackgroundResource(
                    if (showCipher) R.drawable.sky_base_icon_eye_on else R.drawable.sky_base_icon_eye_off
                )

                editText?.transformationMethod = if (showCipher) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // A delay of 0 queues the request until after the current focus dispatch, and
        // autoShowHandled is set only once it has run.
        if (hasWindowFocus && config!!.autoShowKeyboard == true && !autoShowHandled) {
            editText?.let { view ->
                view.postDelayed({
                    view.requestFocus()
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
                    autoShowHandled = true
                }, 0)
            }
        }
    }

    /**
     * Reads through to whichever EditText the latest rebuild created.
     */
    val text: Editable?
        get() = editText?.text

    val hint: CharSequence?
        get() = editText?.hint

    fun setHint(resid: Int) {
        editText?.setHint(resid)
    }

    /**
     * This also fires the TextWatcher, so inputCallback and the clear button update as for typed
     * input.
     */
    fun setText(text: CharSequence?) {
        editText?.setText(text, TextView.BufferType.EDITABLE)
    }

    fun setTextColor(@ColorInt color: Int) {
        editText?.setTextColor(color)
    }

    fun setTextColor(colors: ColorStateList?) {
        editText?.setTextColor(colors)
    }

    fun setHintTextColor(@ColorInt color: Int) {
        editText?.setHintTextColor(color)
    }

    fun setHintTextColor(colors: ColorStateList) {
        editText?.setHintTextColor(colors)
    }

    /**
     * The size is taken in sp, so 16f matches 16sp in XML.
     */
    fun setTextSize(size: Float) {
        editText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    /**
     * The index must lie between 0 and the text length, or EditText throws.
     */
    fun setSelection(index: Int) {
        editText?.setSelection(index)
    }

    fun setInputType(type: Int) {
        editText?.inputType = type
    }

    fun setLines(lines: Int) {
        editText?.setLines(lines)
    }

    fun setMinLines(minLines: Int) {
        editText?.setMinLines(minLines)
    }

    fun setMaxLines(maxLines: Int) {
        editText?.setMaxLines(maxLines)
    }

    fun setLeftIconVisibility(visibility: Boolean) {
        leftIcon?.visibility = if (visibility) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The icon is set as the background, so it is stretched to the view's bounds.
     */
    fun setLeftIcon(@DrawableRes icon: Int) {
        leftIcon?.setBackgroundResource(icon)
    }

    fun setLeftIcon(icon: Drawable) {
        leftIcon?.background = icon
    }

    /**
     * This acts on the same ImageView as the eye toggle and, unlike setRightIcon, is not blocked
     * in cipher mode.
     */
    fun setRightIconVisibility(visibility: Boolean) {
        eyeSwitch?.visibility = if (visibility) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * In cipher mode the eye icons from updateCipherIcon are kept.
     */
    fun setRightIcon(@DrawableRes icon: Int) {
        if (config!!.cipherStyle == true) {
            return
        }
        eyeSwitch?.setBackgroundResource(icon)
    }

    fun setRightIcon(icon: Drawable) {
        if (config!!.cipherStyle == true) {
            return
        }
        eyeSwitch?.background = icon
    }

    fun setLeftUnderlineTipVisibility(visibility: Boolean) {
        leftUnderlineTip?.visibility = if (visibility) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setRightUnderlineTipVisibility(visibility: Boolean) {
        rightUnderlineTip?.visibility = if (visibility) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setLeftUnderlineTip(text: CharSequence?) {
        leftUnderlineTip?.text = text
    }

    /**
     * Takes View visibility constants directly, unlike the Boolean overload, which only chooses
     * between VISIBLE and GONE.
     */
    fun setLeftUnderlineTipVisibility(visibility: Int) {
        leftUnderlineTip?.visibility = visibility
    }

    /**
     * Takes a color resource id and resolves it here, unlike setTextColor, which takes a color
     * int.
     */
    fun setLeftUnderlineTipColor(@ColorRes color: Int?) {
        leftUnderlineTip?.setTextColor(getResources().getColor(color ?: 0))
    }

    fun setRightUnderlineTip(text: CharSequence?) {
        rightUnderlineTip?.text = text
    }

    fun setRightUnderlineTipVisibility(visibility: Int) {
        rightUnderlineTip?.visibility = visibility
    }

    fun setRightUnderlineTipColor(@ColorRes color: Int?) {
        rightUnderlineTip?.setTextColor(getResources().getColor(color ?: 0))
    }

    /**
     * Storing the value in config lets a later rebuild keep it; a null color paints 0, which is
     * fully transparent.
     */
    fun setUnderlineColor(underlineColor: Int?) {
        config!!.underlineColor = underlineColor
        underline?.setBackgroundColor(underlineColor ?: 0)
    }

    /**
     * Only the resource id is stored; if config already holds underlineColor, a later rebuild uses
     * that int instead, because setSkyEditConfig checks underlineColor first.
     */
    fun setUnderlineColorRes(@ColorRes underlineColorRes: Int?) {
        config!!.underlineColorRes = underlineColorRes
        underline?.setBackgroundColor(getResources().getColor(underlineColorRes ?: 0))
    }

    private fun getDefaultUnderLineColor(): Int {
        return defaultUnderLineColorLazy.value
    }
}
