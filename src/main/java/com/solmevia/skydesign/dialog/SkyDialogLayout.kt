package com.solmevia.skydesign.dialog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.cam.viewing.FlingUpdateListener
import com.solmevia.skycalculator.R
import com.solmevia.skydesign.text.SkyEditText
import com.solmevia.skydesign.textbutton.SkyTextButton

@Suppress("MemberVisibilityCanBePrivate")
class SkyDialogLayout @JvmOverloads constructor(
    context: Context
) : FrameLayout(context, null, R.style.SkyAlertDialog, R.style.SkyAlertDialog) {
    private val customAreaTopMargin by lazy {
        resources.getDimension(R.dimen.sky_dialog_custom_area_top_gap).toInt()
    }
    private val customAreaHorMargin by lazy {
        resources.getDimension(R.dimen.sky_dialog_content_horizontal_margin).toInt()
    }
    /**
     * One params object is shared by every bind. Each branch below sets only some margins, and the
     * rest keep what an earlier branch or bind left.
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
    private var buttonLayout: SkyDialogButtonLayout? = null
    private var scrollView: NestedScrollView? = null
    private var contentLayout: LinearLayout? = null

    var editText: SkyEditText? = null
        private set
    private var context: Context? = context
    private var config: SkyDialogConfig? = null

    init {
        View.inflate(context, R.layout.sky_dialog_layout, this)
        titleView = findViewById(R.id.dialogTitle)
        messageView = findViewById(R.id.dialogMessage)
        buttonLayout = findViewById(R.id.buttonPanel)
        scrollView = findViewById(R.id.scrollView)
        contentLayout = findViewById(R.id.dialogContentLayout)

        // Makes links in the message clickable. The transparent highlight hides the tap highlight.
        messageView?.setMovementMethod(LinkMovementMethod.getInstance())
        messageView?.highlightColor = context.getColor(R.color.color_transparent)
    }

    val negativeBtn: SkyTextButton?
        get() = buttonLayout?.negativeBtn

    val neutralBtn: SkyTextButton?
        get() = buttonLayout?.neutralBtn

    val positiveBtn: SkyTextButton?
        get() = buttonLayout?.positiveBtn

    /**
     * Only null hides the view. Any other text shows it.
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
        // Throws if the layout has no dialogMessage view. post runs the listener later on the UI
        // thread, not inside bind.
        messageView?.post(FlingUpdateListener(config, messageView!!, 4))
        buttonLayout?.run {
            val positive: CharSequence? = config.strPositive
            val negative: CharSequence? = config.strNegative
            val neutral: CharSequence? = config.strNeutral
            positiveText = positive
            negativeText = negative
            neutralText = neutral
            updateButtons()
        }
        // Left unchanged when the config gives no value.
        config.forceButtonVertical?.let { buttonLayout?.forceVertical = it }
        // 0 means no layout resource. A set id replaces any customView given directly. It is
        // inflated with attachToRoot false so it can be added below with customAreaLp.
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
                    scrollView?.isVerticalScrollBarEnabled = false
                    //Add DialogMessage to Recyclerview
                    config.strMessage?.let {
                        // The message leaves its own slot and goes into the list. A view must
                        // leave its parent before it can be added elsewhere.
                        messageView?.run {
                            customAreaLp.topMargin = 0
                            (parent as? ViewGroup)?.removeView(this)
                            (config.customView as SkyDialogRecyclerview<*>).setDialogMessage(this)
                        }
                    }
                }

                is SkyDialogListView -> {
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
                editText = config.customView as SkyEditText
            }
            //remove view if the view has been added
            (config.customView?.parent as? ViewGroup)?.let { parent ->
                parent.removeView(config.customView)
            }
            config.customView?.let { customV: View ->
                if (config.hasSetViewFillDialog) {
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
        // Drops the context reference once the view leaves the window.
        context = null
    }
}
