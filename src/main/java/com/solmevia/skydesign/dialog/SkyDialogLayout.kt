/*
 * Inflates the dialog's fixed layout into itself and, through bind, fills it from a
 * SkyDialogConfig: title and message text, button labels and direction, and an optional custom
 * view placed in the content column. Views are looked up once in init. bind may run more than
 * once, and the single shared customAreaLp keeps whatever margins an earlier call left unless a
 * branch resets them. The three button getters read from buttonLayout, so they return null when
 * the layout has no button panel.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.solmevia.skycalculator.R
import com.solmevia.skydesign.text.SkyEditText
import com.solmevia.skydesign.textbutton.SkyTextButton

@Suppress("MemberVisibilityCanBePrivate")
class SkyDialogLayout @JvmOverloads constructor(
    context: Context
) : FrameLayout(context, null, 0, R.style.SkyAlertDialog) {
    private val customAreaTopMargin by lazy {
        resources.getDimension(R.dimen.sky_dialog_custom_area_top_gap).toInt()
    }
    private val customAreaHorMargin by lazy {
        resources.getDimension(R.dimen.sky_dialog_content_horizontal_margin).toInt()
    }
    /**
     * One LayoutParams object is reused for every custom view. Its margins start at
     * customAreaTopMargin on top and zero elsewhere, and bind changes them per view type.
     */
    private val customAreaLp by lazy {
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            this.topMargin = customAreaTopMargin
        }
    }
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    @JvmField
    var buttonLayout: SkyDialogButtonLayout? = null
    private var scrollView: NestedScrollView? = null
    private var contentLayout: LinearLayout? = null

    var editText: SkyEditText? = null
        private set
    /**
     * Kept apart from the view's own context so it can be dropped on detach; bind inflates custom
     * layouts through this field.
     */
    private var context: Context? = context
    @JvmField
    var config: SkyDialogConfig? = null

    init {
        View.inflate(context, R.layout.sky_dialog_layout, this)
        titleView = findViewById(R.id.dialogTitle)
        messageView = findViewById(R.id.dialogMessage)
        buttonLayout = findViewById(R.id.buttonPanel)
        scrollView = findViewById(R.id.scrollView)
        contentLayout = findViewById(R.id.dialogContentLayout)

        // Link movement makes spans such as URLs in the message clickable, and the transparent
        // highlight hides the pressed-link colour.
        messageView?.setMovementMethod(LinkMovementMethod.getInstance())
        messageView?.highlightColor = context.getColor(R.color.color_transparent)
    }

    val negativeBtn: SkyTextButton?
        get() = buttonLayout?.getNegativeBtn()

    val neutralBtn: SkyTextButton?
        get() = buttonLayout?.getNeutralBtn()

    val positiveBtn: SkyTextButton?
        get() = buttonLayout?.getPositiveBtn()

    /**
     * A null text hides the view, while an empty text still shows it, blank.
     */
    fun setTextOrHide(text: CharSequence?, textView: TextView?) {
        if (text == null) {
            textView?.visibility = GONE
        } else {
            textView?.visibility = VISIBLE
            textView?.text = text
        }
    }

    fun bind(config: SkyDialogConfig) {
        this.config = config
        setTextOrHide(config.strTitle, titleView)
        setTextOrHide(config.strMessage, messageView)
        // Throws if the layout has no dialogMessage view. post runs later on the UI thread, once
        // the message is laid out: a message of one line is centred, a longer one starts aligned.
        val message = messageView!!
        message.post { message.gravity = if (message.lineCount > 1) Gravity.START else Gravity.CENTER_HORIZONTAL }
        // updateButtons runs once, after all three labels have been assigned.
        buttonLayout?.run {
            val positive: CharSequence? = config.strPositive
            val negative: CharSequence? = config.strNegative
            val neutral: CharSequence? = config.strNeutral
            positiveText = positive
            negativeText = negative
            neutralText = neutral
            updateButtons()
        }
        // Only a non-null setting is forwarded; null leaves the panel's current direction in
        // place.
        config.forceButtonVertical?.let { buttonLayout?.setForceVertical(it) }
        // A layout id wins over any customView already in the config. Inflating against
        // contentLayout without attaching gives matching params, but the view is later added with
        // customAreaLp instead.
        if (config.customLayoutResId != 0) {
            config.customView =
                LayoutInflater.from(context).inflate(
                    config.customLayoutResId,
                    contentLayout, false
                )
        }
        config.customView?.let { customView: View? ->
            when (customView) {
                is SkyDialogRecyclerview<*> -> {
                    // For a SkyDialogRecyclerview the outer scrollbar is turned off. When there is
                    // a message, the message view is taken out of its parent and handed to the
                    // list through setDialogMessage, with no top gap above the list.
                    scrollView?.isVerticalScrollBarEnabled = false
                    //Add DialogMessage to Recyclerview
                    config.strMessage?.let {
                        messageView?.run {
                            customAreaLp.topMargin = 0
                            (parent as? ViewGroup)?.removeView(this)
                            (config.customView as SkyDialogRecyclerview<*>).setDialogMessage(this)
                        }
                    }
                }

                is SkyDialogListView -> {
                    // List views span the full width; topMargin keeps whatever value it already
                    // has.
                    customAreaLp.marginStart = 0
                    customAreaLp.marginEnd = 0
                }

                else -> {
                    customAreaLp.topMargin = customAreaTopMargin
                    customAreaLp.marginStart = customAreaHorMargin
                    customAreaLp.marginEnd = customAreaHorMargin
                }
            }
            if (customView is SkyEditText) {
                // editText is set only here and never cleared, so a later bind with another view
                // type keeps the earlier edit text.
                editText = config.customView as SkyEditText
            }
            //remove view if the view has been added
            (config.customView?.parent as? ViewGroup)?.let { parent ->
                parent.removeView(config.customView)
            }
            config.customView?.let { customV: View ->
                if (config.hasSetViewFillDialog) {
                    // A view that fills the dialog drops all four margins, overriding the per-type
                    // choices above.
                    customAreaLp.topMargin = 0
                    customAreaLp.marginStart = 0
                    customAreaLp.marginEnd = 0
                    customAreaLp.bottomMargin = 0
                }
                contentLayout?.addView(config.customView, customAreaLp)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops this view's own reference once it leaves the window.
        context = null
    }
}
