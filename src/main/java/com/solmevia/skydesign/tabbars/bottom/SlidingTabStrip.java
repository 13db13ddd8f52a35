/*
 * Shows a horizontal row of equal-width tabs built from a list of TabItem, and keeps one of them
 * marked as selected by title colour and background. setTabTitles rebuilds the tab views and
 * re-applies selectedPosition. selectTab is the one place that repaints the tabs, and it runs on
 * tab list changes, on state restore and, once setViewPager has been called, on ViewPager page
 * changes. The selected position is the only value saved across instance-state changes.
 */
package com.solmevia.skydesign.tabbars.bottom;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solmevia.skycalculator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.popup.TabClickListener;
import tabbar.ITabBar;
import tabbar.SavedState;
import app.popup.TabItem;

public class SlidingTabStrip extends LinearLayout {

    // Default Position.
    public static final int DEFAULT_POSITION = 0;
    // SlidingTabStrip selected position.
    public int selectedPosition;
    // 当前是否处于切换状态
    public boolean inSwitchState;

    public ViewPager viewPager;
    // SlidingTabStrip normal tab text color.
    public int normalTabTextColor;
    // SlidingTabStrip selected tab text color.
    public int selectTabTextColor = -16777216;
    public int tabCount;
    public Locale locale;
    public int defaultNormalTextColor;

    public LinearLayout tabContainer;
    public List<? extends TabItem> tabTitles = new ArrayList<>();
    public LayoutParams tabLayoutParams;

    public ITabBar iTabBar;


    /**
     * Construct method.
     *
     * @param context [Context].
     * @param attrs [AttributeSet] The attrs.
     */
    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the ViewGroup default that skips drawing, so the strip's own draw pass runs.
        setWillNotDraw(false);
        // Tabs live in an inner horizontal container rather than directly in this layout, so
        // rebuilding them can clear the container without touching anything else.
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(HORIZONTAL);
        LinearLayout linearLayout = tabContainer;
        if (linearLayout != null) {
            linearLayout.setLayoutParams(new LayoutParams(-1, -1));
        }
        LinearLayout linearLayout2 = tabContainer;
        if (linearLayout2 != null) {
            linearLayout2.setGravity(16);
        }
        addView(tabContainer);
        normalTabTextColor = getContext().getResources().getColor(R.color.sky_text_color_dn_secondary,null);
        // Keeps the initial normal colour even after setNormalTabTextColor replaces
        // normalTabTextColor.
        defaultNormalTextColor = normalTabTextColor;
        selectTabTextColor = getContext().getResources().getColor(R.color.sky_text_color_dn_primary,null);
        // Width 0 with weight 1 splits the container width evenly: four tabs in a 400 px container
        // get 100 px each. This one instance is shared by every tab view.
        tabLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        tabLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
        getColorData();
    }

    private void getColorData() {
        Color.red(selectTabTextColor);
        Color.red(defaultNormalTextColor);
        Color.green(selectTabTextColor);
        Color.green(defaultNormalTextColor);
        Color.blue(selectTabTextColor);
        Color.blue(defaultNormalTextColor);
    }

    public final int getTabCount() {
        return tabTitles.size();
    }

    public final void setITabBar(ITabBar iTabBar) {
        this.iTabBar = iTabBar;
    }

    public final void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Page selection on the pager flows into selectTab. Nothing in this class moves the pager
        // from the strip side.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    /** Marks the tab at position as selected: its colour and background, and the saved position. */
    public final void selectTab(int position) {
        // There is no range check. A position outside the list, such as 5 with three tabs, paints
        // every tab in the normal colour and background while still storing 5. Items whose title
        // or background view is null are skipped.
        selectedPosition = position;
        for (int i = 0; i < tabTitles.size(); i++) {
            TabItem tabItem = tabTitles.get(i);
            if (tabItem.titleView != null) {
                tabItem.titleView.setTextColor(i == position ? selectTabTextColor : normalTabTextColor);
            }
            if (tabItem.backgroundView != null) {
                tabItem.backgroundView.setBackgroundResource(i == position ? R.drawable.sky_tab_selected_bg : R.drawable.sky_tab_normal_bg);
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // state must be a SavedState, or the cast throws. The restored position's tab is marked
        // selected.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        selectTab(savedState.position);
        requestLayout();
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only the selected index is saved, and the tab list itself is not part of the saved
        // state.
        savedState.position = selectedPosition;
        return savedState;
    }

    public final void setTabTitles(List<? extends TabItem> titles) {
        tabTitles = titles;
        LinearLayout linearLayout = tabContainer;
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        tabCount = tabTitles.size();
        for (int i = 0; i < tabCount; i++) {
            View view = tabTitles.get(i).createView(getContext());
            if (view != null) {
                view.setFocusable(true);
                // The listener receives the tab's index i, so clicks report positions in list
                // order.
                view.setOnClickListener(new TabClickListener(this, view, i));
                LinearLayout linearLayout2 = tabContainer;
                if (linearLayout2 != null) {
                    linearLayout2.removeView(view);
                }
                LinearLayout linearLayout3 = tabContainer;
                if (linearLayout3 != null) {
                    linearLayout3.addView(view, i, tabLayoutParams);
                }
            }
        }

        // The previous selectedPosition is kept across rebuilds, so new views pick up the current
        // selection. If the new list is shorter than that index, no tab shows as selected.
        selectTab(selectedPosition);
    }

    /**
     * A new colour takes effect at the next selectTab call, and tabs already painted keep their
     * old colour until then.
     */
    public final void setNormalTabTextColor(int normalTabTextColor) {
        this.normalTabTextColor = normalTabTextColor;
    }

    public final void setSelectTabTextColor(int selectTabTextColor) {
        this.selectTabTextColor = selectTabTextColor;
    }

    public final String getName() {
        // Throws IndexOutOfBoundsException when selectedPosition is outside tabTitles, for example
        // on an empty list, and NullPointerException when that item is null.
        return Objects.requireNonNull(tabTitles.get(selectedPosition)).title;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setInSwitchState(boolean inSwitchState) {
        this.inSwitchState = inSwitchState;
    }
}
