/*
 * Extends the Material TabLayout with helpers for the minimum tab width, a shared height for the
 * tabs and the indicator, and zero-width tabs when more than three tabs come from a ViewPager. The
 * minimum width is written by reflection into a private TabLayout field; if that fails, the error
 * is only logged.
 */
package com.solmevia.skydesign.tabbars

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

open class SkyTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TabLayout(context, attrs) {

    open fun setSkyTabMinWidth(minWidth: Int) {
        try {
            // Reads the private field by name; if it is missing or inaccessible, nothing changes
            // apart from the log entry.
            val field = TabLayout::class.java.getDeclaredField("requestedTabMinWidth")
            field.isAccessible = true
            field.set(this, minWidth)
        } catch (e: NoSuchFieldException) {
            Log.e("SkyTabLayout", e.toString())
        } catch (e: IllegalAccessException) {
            Log.e("SkyTabLayout", e.toString())
        }
    }

    open fun setTabIndicatorAndTabsHeight(height: Int) {
        // Needs layoutParams to exist already; the same height is applied to both the view and the
        // selection indicator.
        layoutParams.height = height
        setSelectedTabIndicatorHeight(height)
        requestLayout()
    }

    /**
     * TabLayout 在三个以上时，将每个 Tab 的宽度设为 0
     */
    override fun setupWithViewPager(viewPager: ViewPager?) {
        super.setupWithViewPager(viewPager)
        // Runs after super has built the tabs from the pager; with four or more tabs, each tab
        // view gets width 0, while three or fewer keep their widths.
        if (tabCount > 3) {
            for (i in 0 until tabCount) {
                val tab: Tab? = getTabAt(i)
                val layoutParams = tab?.view?.layoutParams as ViewGroup.LayoutParams
                layoutParams.width = 0
                tab?.view?.layoutParams = layoutParams
            }
        }
    }
}
