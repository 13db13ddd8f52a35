package com.solmevia.skydesign.editbar

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solmevia.skycalculator.R
import menu.EditMenu
import menu.EditMenuItem
import more.MoreButton
import styleable.StyleableAttrs
import java.util.ArrayList

open class SkyEditLayout(paramContext: Context, attrs: AttributeSet?) : LinearLayout(paramContext, attrs) {

    var mMenuItemClick: ((EditMenuItem) -> Boolean)? = null

    private val actionButton: MoreButton

    private val inflater by lazy { LayoutInflater.from(context) }

    var mMenu: EditMenu? = null

    init {
        ArrayList<String>()
        // Attribute indices refer to StyleableAttrs.SkyEditBarLayout. Of these reads, only index 3
        // (the more icon, default sky_menu_more) and index 1 (the more text) are used afterwards.
        val typedArr = context.obtainStyledAttributes(attrs, StyleableAttrs.SkyEditBarLayout)
        typedArr.getInteger(
            0,
            5
        )
        typedArr.getResourceId(
            2,
            R.layout.sky_edit_bar_item
        )
        val moreIcon = typedArr.getResourceId(
            3,
            R.drawable.sky_menu_more
        )
        val moreText = typedArr.getString(1)

        actionButton = MoreButton(context)

        actionButton.apply {
            setIcon(moreIcon)
            // A null or empty more text clears the button label instead of setting an empty
            // string.
            if (moreText.isNullOrEmpty()) {
                clearText()
            } else {
                setText(moreText)
            }
        }

        // Recycle only after the last read, because a TypedArray can't be read once recycled.
        typedArr.recycle()
    }

    /**
     * Gives the gap from this view's left edge to the right edge of the visible frame, less the
     * popup x offset. For example, frame right 1080, view left 40 and offset 16 give 1024.
     */
    private fun getWindowOffsetX(): Int {
        val outRect = Rect()
        val rootRect = Rect()
        getWindowVisibleDisplayFrame(outRect)
        getGlobalVisibleRect(rootRect)
        return outRect.right - rootRect.left - context.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff)
    }

    /**
     * Only stores the menu. Nothing is rebuilt or relaid here.
     */
    open fun setMenu(menu: EditMenu?) {
        mMenu = menu
    }

    open fun setMenuItemClickListener(listener: ((EditMenuItem) -> Boolean)?) {
        mMenuItemClick = listener
    }
}
