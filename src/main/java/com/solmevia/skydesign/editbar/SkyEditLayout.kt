/*
 * Shows a menu's items as equal-width entries across a horizontal bar, and moves any that do not
 * fit into a trailing more button that opens a drop-down list. Styled attributes read once at
 * construction set the item limit, the item layout and the more button's icon and text. setMenu
 * then rebuilds the bar from the menu. Every tap, in the bar or in the drop-down, goes to
 * mMenuItemClick with the tapped item.
 */
package com.solmevia.skydesign.editbar

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solmevia.skycalculator.R
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import menu.EditBarMenuItem
import menu.EditMenu
import menu.EditMenuItem
import more.MoreButton
import styleable.StyleableAttrs
import java.util.ArrayList

open class SkyEditLayout(paramContext: Context, attrs: AttributeSet?) : LinearLayout(paramContext, attrs) {

    /**
     * Receives each tapped item from both the bar and the drop-down; its Boolean result is not
     * used here.
     */
    var mMenuItemClick: ((EditMenuItem) -> Boolean)? = null

    private val actionButton: MoreButton

    private val inflater by lazy { LayoutInflater.from(context) }

    var mMenu: EditMenu? = null

    /** How many places the bar has, the more button's included. */
    private val maxItems: Int

    private val itemLayout: Int

    init {
        ArrayList<String>()
        val typedArr = context.obtainStyledAttributes(attrs, StyleableAttrs.SkyEditBarLayout)
        maxItems = typedArr.getInteger(
            0,
            5
        )
        itemLayout = typedArr.getResourceId(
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
            if (moreText.isNullOrEmpty()) {
                clearText()
            } else {
                setText(moreText)
            }
        }

        typedArr.recycle()
    }

    /**
     * Measures from the bar's left edge in screen coordinates to the right edge of the visible
     * window frame, less a fixed dimension. showMore subtracts the more button's left position
     * within the bar from this to shift the drop-down sideways.
     */
    private fun getWindowOffsetX(): Int {
        val outRect = Rect()
        val rootRect = Rect()
        getWindowVisibleDisplayFrame(outRect)
        getGlobalVisibleRect(rootRect)
        return outRect.right - rootRect.left - context.resources.getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff)
    }

    /**
     * Lays the menu's actions out along the bar; when they are more than its places, the last
     * place is the more button, which lists the rest in a drop-down.
     */
    open fun setMenu(menu: EditMenu?) {
        mMenu = menu
        removeAllViews()
        val items = menu?.items ?: return
        // Reserves the last place for the more button only on overflow. With maxItems 5 and 7
        // items, 4 are shown and 3 go to the drop-down. With exactly 5 items, all 5 are shown and
        // no more button is added.
        val shown = if (items.size > maxItems) maxItems - 1 else items.size
        for (position in 0 until shown) {
            val view = inflater.inflate(itemLayout, this, false) as SkyEditItemView
            view.setMenuItem(EditBarMenuItem(items[position], position))
            view.setOnClickListener { mMenuItemClick?.invoke(items[position]) }
            // Zero width with weight 1 splits the bar evenly among all added entries, the more
            // button included.
            addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        if (shown < items.size) {
            val rest = items.subList(shown, items.size)
            actionButton.setOnClickListener { showMore(rest) }
            addView(actionButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /**
     * Builds a new popup on each tap, listing the overflow items by title; picking one forwards
     * that item to mMenuItemClick and closes the popup.
     */
    private fun showMore(rest: List<EditMenuItem>) {
        val popup = ListPopupWindow(context)
        popup.anchorView = actionButton
        popup.horizontalOffset = getWindowOffsetX() - actionButton.left
        popup.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, rest.map { it.title }))
        popup.setOnItemClickListener { _, _, position, _ ->
            mMenuItemClick?.invoke(rest[position])
            popup.dismiss()
        }
        popup.show()
    }

    open fun setMenuItemClickListener(listener: ((EditMenuItem) -> Boolean)?) {
        mMenuItemClick = listener
    }
}
