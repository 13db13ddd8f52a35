/*
 * Sizes the scrolling middle of an alert dialog so that title, content and button panel together
 * stay within a maximum height, and arranges the divider above the buttons. onFinishInflate looks
 * up the child views by id and attaches a scroll listener. onMeasure then does the sizing work
 * only on its first call, guarded by needsMeasure. That pass measures once to read child heights,
 * rewrites the scroll view's height and the divider margins, hooks a decoration and scroll
 * listener when the content is a RecyclerView, and measures again so the new params apply.
 */
package com.solmevia.skydesign.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ButtonPanelDividerDecoration
import app.dialog.DialogScrollListener
import app.widget.ScrollChangeListener
import com.solmevia.skycalculator.R
import com.solmevia.skydesign.round.layout.SkyRoundCircleLinearLayout

class SkyDialogContainerLayout : SkyRoundCircleLinearLayout {
    private var titleScrollView: View? = null
    private var buttonPanel: View? = null

    private var scrollView: NestedScrollView? = null

    private var contentLayout: LinearLayout? = null

    @JvmField
    var titleDivider: View? = null
    private var buttonDivider: View? = null

    @JvmField
    var reserved = 0

    /**
     * True until the first onMeasure finishes its adjustments; after that onMeasure only runs the
     * normal measure, so margins, the decoration and the listeners are applied once per instance.
     */
    private var needsMeasure: Boolean

    private val maxHeight by lazy {
        resources.getDimension(R.dimen.sky_alert_dialog_max_height).toInt()
    }
    private val topMarginGap by lazy {
        resources.getDimension(R.dimen.sky_alert_dialog_background_inset_top).toInt()
    }
    /**
     * Height left for title, content and buttons once the top inset is taken from the dialog's
     * maximum height.
     */
    private val maxScrollHeight by lazy {
        maxHeight - topMarginGap
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        setOrientation(VERTICAL)
        needsMeasure = true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        titleScrollView = findViewById(R.id.dialogTitleScrollView)
        buttonPanel = findViewById(R.id.buttonPanel)
        scrollView = findViewById(R.id.scrollView)
        contentLayout = findViewById(R.id.dialogContentLayout)
        titleDivider = findViewById(R.id.titleDivider)
        buttonDivider = findViewById(R.id.btnLayoutDivider)

        scrollView?.setOnScrollChangeListener(ScrollChangeListener(this, 1))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measures the children first so that the measuredHeight values read below are current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (needsMeasure) {
            needsMeasure = false
            //标题与按钮区域高度
            val titleHeight = titleScrollView?.measuredHeight ?: 0
            val buttonHeight = buttonPanel?.measuredHeight ?: 0
            //Content区域高度
            val contentHeight = contentLayout?.measuredHeight ?: 0
            //对于ListDialog，此时若Recyclerview的Item数量多于一个屏幕允许下显示的上限时固定为预计显示上限高度
            val fixedContentHeight =
                if (((contentLayout?.getChildAt(1) as? RecyclerView)?.run {
                        // Takes the whole remaining height when the second content child is a
                        // RecyclerView with a LinearLayoutManager whose adapter has more items
                        // than it has laid out. Otherwise it takes the content's own height,
                        // capped at that remaining height. With maxScrollHeight 560, title 80 and
                        // buttons 120 the cap is 360, so content of 500 gives 360 and content of
                        // 200 gives 200.
                        layoutManager is LinearLayoutManager &&
                            (adapter?.itemCount ?: 0) > layoutManager!!.childCount
                    } == true)
                ) {
                    maxScrollHeight - (titleHeight + buttonHeight)
                } else (minOf(maxScrollHeight - (titleHeight + buttonHeight), contentHeight))
            //滚动容器内是否有内容(Title/Content)
            if (titleHeight == 0 && contentHeight == 0) {
                // With no title and no content there is nothing above the buttons to separate, so
                // the divider is removed; a missing button panel further down turns it INVISIBLE
                // instead.
                buttonDivider?.visibility = View.GONE
            } else {
                buttonDivider?.visibility = View.VISIBLE
            }
            // When the first content child is a RecyclerView, ButtonPanelDividerDecoration and
            // DialogScrollListener take over the divider handling, so the static divider's top
            // margin is cleared. itemCount is the adapter count at this first measure.
            if (contentLayout?.getChildAt(0) is RecyclerView) {
                val recyclerView = contentLayout?.getChildAt(0) as? RecyclerView
                recyclerView?.apply {
                    val itemCount = adapter?.itemCount ?: 0
                    (buttonDivider?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                        it.topMargin = 0
                    }
                    addItemDecoration(
                        ButtonPanelDividerDecoration(
                            itemCount,
                            this
                        )
                    )
                    addOnScrollListener(DialogScrollListener(this@SkyDialogContainerLayout))
                }

            } else if (contentLayout != null) {
                //ScrollView等控件模拟
                if (fixedContentHeight >= maxScrollHeight - (titleHeight + buttonHeight)) {
                    (buttonDivider?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                        it.topMargin = 0
                    }
                    if ((contentLayout?.childCount ?: 0) > 0) {
                        (contentLayout?.getChildAt((contentLayout?.childCount ?: 0) - 1)?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            it.bottomMargin =
                                resources.getDimension(R.dimen.sky_dialog_button_panel_divider_margin_top)
                                    .toInt()
                        }
                    }
                }
            }
            // Takes effect through the second super.onMeasure below.
            scrollView?.layoutParams?.height = fixedContentHeight
            if (buttonHeight == 0) {
                val buttonDividerLp = buttonDivider?.layoutParams as? LinearLayout.LayoutParams
                // With no buttons, the divider's bottom margin pads the dialog's bottom edge by
                // the same amount as the top inset.
                buttonDividerLp?.let { it.bottomMargin = topMarginGap }

                //buttonDivider需要占据位置，不可GONE
                buttonDivider?.visibility = View.INVISIBLE
            }
            // Measures again so the new scroll view height and margins are used for this layout
            // pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
