/*
 * Shows one dot ImageView per ViewPager page, at most maxDotCount at a time, with the current
 * page's dot selected. When there are more pages than dots, windowStart is the first page shown.
 * updateScrollPosition slides it as the selection moves, keeping a couple of neighbouring pages
 * visible. updateDots then clamps the window so that it contains currentPosition, adds or removes
 * dots to match the count, and sets each dot's selected state. setViewPager registers this view as
 * the pager's page listener and seeds itemCount and currentPosition from the pager.
 */
package com.solmevia.skydesign.indicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solmevia.skycalculator.R;

public final class PageIndicatorView extends LinearLayout implements ViewPager.OnPageChangeListener {
    public int currentPosition;
    public ViewPager viewPager;
    /**
     * The MAX_VALUE default means one dot per page and a window that never slides.
     */
    public int maxDotCount = Integer.MAX_VALUE;
    /** The page that the first dot stands for. */
    public int windowStart;
    public Drawable selector;
    public int itemCount;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selector = context.getDrawable(R.drawable.sky_page_indicator_selector);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so this refresh runs only after the scroll
        // settles.
        if (state == 0 && 15 < currentPosition && currentPosition < itemCount - 3) {
            updateDots();
        }
    }

    @Override
    public final void onPageSelected(int position) {
        if (viewPager == null) {
            // With no pager attached, an out-of-range position is stored but the dots are not
            // updated.
            if (position < 0 || position >= itemCount) {
                currentPosition = position;
            } else {
                // The window moves before currentPosition changes because updateScrollPosition
                // compares the old position with the new one to find the direction.
                updateScrollPosition(position);
                currentPosition = position;
                updateDots();
            }
        } else {
            updateScrollPosition(position);
            currentPosition = position;
            updateDots();
        }
    }

    public final void updateScrollPosition(int position) {
        if (itemCount < maxDotCount) {
            return;
        }
        if (currentPosition < position) {
            Log.d(null, "right ----->:" + position);

            // Near the end the window is pinned to the last pages: with 10 pages and 5 dots,
            // moving right to 8 sets windowStart to 5, showing pages 5 to 9.
            if (position >= itemCount - 3) {
                windowStart = itemCount - maxDotCount;
            } else {
                // Two dots stay ahead of the selected one.
                windowStart = Math.max(windowStart, position + 3 - maxDotCount);
            }
        } else if (currentPosition > position) {
            Log.d(null, "left ----->:" + position);

            // Moving left keeps two dots behind the selection: going to 4 with windowStart 3 gives
            // min(3, 2) = 2, showing pages 2 to 6.
            if (position <= 2) {
                windowStart = 0;
            } else {
                windowStart = Math.min(windowStart, position - 2);
            }
        }
    }

    public void setMaxDotCount(int maxDotCount) {
        this.maxDotCount = maxDotCount;
        updateDots();
    }

    public void setViewPager(ViewPager pager) {
        // A pager without an adapter is ignored, and any earlier pager stays attached.
        if (pager.getAdapter() == null) {
            return;
        }
        ViewPager localViewPager = viewPager;
        if (localViewPager != null) {
            // The old pager is detached so its page changes no longer drive this view.
            localViewPager.removeOnPageChangeListener(this);
            viewPager = null;
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        ViewPager localViewPager2 = viewPager;
        PagerAdapter adapter = localViewPager2.getAdapter();
        int count = adapter.getCount();
        ViewPager localViewPager3 = viewPager;
        int positionTemp = localViewPager3.getCurrentItem();
        itemCount = count;
        // An out-of-range current item leaves currentPosition unchanged.
        if (positionTemp >= 0 && positionTemp < count) {
            currentPosition = positionTemp;
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so the indicator hides when there are zero or one
        // pages.
        setVisibility(count <= 1 ? 8 : 0);
        updateDots();
    }

    /**
     * One dot per page up to maxDotCount, the window of pages moved so that it holds the current
     * one, and the current page's dot selected.
     */
    public final void updateDots() {
        int dotCount = Math.min(itemCount, maxDotCount);
        // windowStart is first clamped to the range 0 to itemCount - dotCount; with 10 pages and 5
        // dots, that is 0 to 5.
        windowStart = Math.max(0, Math.min(windowStart, itemCount - dotCount));
        // The window is then shifted to include the current page: window 0 with current page 7
        // becomes 3, showing pages 3 to 7.
        if (currentPosition < windowStart) {
            windowStart = currentPosition;
        } else if (currentPosition >= windowStart + dotCount) {
            windowStart = currentPosition - dotCount + 1;
        }
        // Extra dots are removed from the end and existing ones are reused, so only the count
        // changes.
        while (getChildCount() > Math.max(dotCount, 0)) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < dotCount) {
            addView(new ImageView(getContext()));
        }
        for (int i = 0; i < dotCount; i++) {
            ImageView dot = (ImageView) getChildAt(i);
            // Each dot gets its own mutated copy, so one dot's selected state does not change the
            // others; dots that already have a drawable keep it.
            if (selector != null && dot.getDrawable() == null) {
                dot.setImageDrawable(selector.getConstantState().newDrawable().mutate());
            }
            dot.setSelected(windowStart + i == currentPosition);
        }
    }

    public void setSelectorDrawable(Drawable selector) {
        this.selector = selector;
        // Clearing the children makes updateDots rebuild every dot with the new selector, since
        // existing dots are not re-skinned.
        removeAllViews();
        updateDots();
    }
}
