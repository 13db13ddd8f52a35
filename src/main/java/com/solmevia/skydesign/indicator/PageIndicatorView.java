package com.solmevia.skydesign.indicator;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Follows a ViewPager's page changes. itemCount mirrors the adapter's page count and
 * currentPosition the selected page.
 */
public final class PageIndicatorView extends LinearLayout implements ViewPager.OnPageChangeListener {
    public int currentPosition;
    public ViewPager viewPager;
    public int maxDotCount;
    public int itemCount;

    protected PageIndicatorView() {
        super(null);
    }

    @Override
    public final void a(int state) {
        // Acts only when state is 0 and currentPosition is above 15 and below itemCount - 3. For
        // example, with 30 items that is positions 16 to 26.
        if (state == 0 && 15 < currentPosition && currentPosition < itemCount - 3) {
            throw null;
        }
    }

    @Override
    public final void b(int position) {
        if (viewPager == null) {
            // Without a pager, an out-of-range position is stored as given.
            if (position < 0 || position >= itemCount) {
                currentPosition = position;
            } else if (itemCount > 0) {
                throw null;
            } else {
                throw null;
            }
        } else {
            // Must run before currentPosition is overwritten, because it finds the scroll
            // direction by comparing the old position with the new one.
            updateScrollPosition(position);
            currentPosition = position;
        }
    }

    public final void updateScrollPosition(int position) {
        // If there are fewer items than maxDotCount, every dot fits and nothing scrolls.
        if (itemCount < maxDotCount) {
            return;
        }
        // An equal old and new position takes neither branch.
        if (currentPosition < position) {
            Log.d(null, "right ----->:" + position);

            // This is the last three pages; with 10 items, that is positions 7 to 9.
            if (position >= itemCount - 3) {
                throw null;
            }
            throw null;
        } else if (currentPosition > position) {
            Log.d(null, "left ----->:" + position);

            // This is the first three pages, positions 0 to 2.
            if (position <= 2) {
                throw null;
            }
            throw null;
        }
    }

    public void setMaxDotCount(int maxDotCount) {
        this.maxDotCount = maxDotCount;
        updateDots();
        throw null;
    }

    public void setViewPager(ViewPager pager) {
        // A pager without an adapter is ignored, and any previously attached pager stays attached.
        if (pager.getAdapter() == null) {
            return;
        }
        ViewPager localViewPager = viewPager;
        if (localViewPager != null) {
            // Detached first so the old pager stops calling back into this view.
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
        if (currentPosition >= 0 && currentPosition < count) {
            currentPosition = positionTemp;
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so the indicator is hidden when there are zero or
        // one pages.
        setVisibility(count <= 1 ? 8 : 0);
        updateDots();
        throw null;
    }

    public final void updateDots() {
        throw null;
    }

    public void setSelectorDrawable(Drawable selector) {
        updateDots();
        throw null;
    }
}
