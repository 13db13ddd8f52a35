/*
 * Exercises the tab layout, the sliding tab strip, the page indicator, the top and bottom fade
 * masks, the index bar, the fast scroller and the index adapter listeners as plain views in a
 * Robolectric activity. The pager helper supplies an unattached ViewPager whose pages are blank
 * views titled "Page n", and the tab and indicator views are tied to it through their setup calls.
 * Results are read from layout params, text colours, which child is selected, and pixel alpha in
 * bitmaps drawn after an exact measure and layout.
 */
package com.solmevia.skydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.popup.TabItem;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.indexbar.IndexBar;
import com.solmevia.skydesign.indexbar.IndexItemListeners;
import com.solmevia.skydesign.indexbar.scroller.RecyclerViewFastScroller;
import com.solmevia.skydesign.indicator.PageIndicatorView;
import com.solmevia.skydesign.menu.BottomMaskView;
import com.solmevia.skydesign.menu.TopMaskView;
import com.solmevia.skydesign.tabbars.SkyTabLayout;
import com.solmevia.skydesign.tabbars.bottom.SlidingTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Tabs, the page indicator and the fade masks, with a ViewPager as a caller would use them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabsTest {

    /**
     * Each page is a blank View added to the container and returned as its own key, so
     * isViewFromObject is an identity check, and destroyItem removes that same view.
     */
    static ViewPager pager(Context context, int pages) {
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Page " + position;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        return pager;
    }

    /**
     * The activity is created, started and resumed, giving a context with the app's colours and
     * dimensions.
     */
    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void tabLayoutSharesTheWidthAmongMoreThanThreeTabs() {
        // The tab layout is made in a Material Components light theme wrapped around the activity.
        Context context = new ContextThemeWrapper(activity(), com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        FrameLayout parent = new FrameLayout(context);
        SkyTabLayout tabs = new SkyTabLayout(context, null);
        parent.addView(tabs, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        tabs.setupWithViewPager(pager(context, 5));
        assertEquals(5, tabs.getTabCount());
        // With five tabs, every tab view's layout width is 0, so the width is shared among them
        // rather than taken from their text.
        for (int i = 0; i < 5; i++) {
            assertEquals(0, tabs.getTabAt(i).view.getLayoutParams().width);
        }
        // Sets the layout's own height parameter, replacing the 100 it was added with.
        tabs.setTabIndicatorAndTabsHeight(40);
        assertEquals(40, tabs.getLayoutParams().height);

        SkyTabLayout few = new SkyTabLayout(context, null);
        parent.addView(few, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // The minimum width is set before the pager, so the two tabs created from the pager carry
        // it.
        few.setSkyTabMinWidth(120);
        few.setupWithViewPager(pager(context, 2));
        assertEquals(120, few.getTabAt(0).view.getMinimumWidth());
    }

    @Test
    public void slidingTabStripSelectsPagesAndFollowsThePager() {
        Activity activity = activity();
        SlidingTabStrip strip = new SlidingTabStrip(activity, null);
        List<TabItem> items = List.of(new TabItem("One", true), new TabItem("Two", true), new TabItem("Three", true));
        strip.setTabTitles(items);
        ViewPager pager = pager(activity, 3);
        strip.setViewPager(pager);
        int[] taps = {0};
        // The tab-bar callback only counts calls; a single tap on a tab is expected to fire it
        // once.
        strip.setITabBar(() -> taps[0]++);
        int selected = activity.getColor(R.color.sky_text_color_dn_primary);
        int normal = activity.getColor(R.color.sky_text_color_dn_secondary);
        // Before any tap, tab 0 already has the selected colour.
        assertEquals(selected, items.get(0).titleView.getCurrentTextColor());

        // Clicking a title moves the pager to that page, and the strip's selection, name and
        // colours follow it.
        items.get(2).titleView.performClick();
        assertEquals(1, taps[0]);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, strip.getSelectedPosition());
        assertEquals("Three", strip.getName());
        assertEquals(selected, items.get(2).titleView.getCurrentTextColor());
        assertEquals(normal, items.get(0).titleView.getCurrentTextColor());

        // Changing the pager directly also recolours the strip, so the strip follows page changes
        // made elsewhere.
        pager.setCurrentItem(1);
        assertEquals(selected, items.get(1).titleView.getCurrentTextColor());

        // The saved state goes to a new strip with the same three titles and no pager, and that
        // strip comes back at position 1.
        Parcelable state = strip.onSaveInstanceState();
        SlidingTabStrip restored = new SlidingTabStrip(activity, null);
        restored.setTabTitles(List.of(new TabItem("One", true), new TabItem("Two", true), new TabItem("Three", true)));
        restored.onRestoreInstanceState(state);
        assertEquals(1, restored.getSelectedPosition());
    }

    /**
     * Index of the first selected child, or -1 when no child is selected.
     */
    static int selectedDot(PageIndicatorView indicator) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            if (indicator.getChildAt(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void pageIndicatorSlidesItsWindowWithTheSelectedPage() {
        Activity activity = activity();
        PageIndicatorView indicator = new PageIndicatorView(activity, null);
        // With at most five dots over ten pages, the dots form a five-page window that slides with
        // the current page. Page 6 at dot 2 puts the window on pages 4 to 8, page 9 at dot 4 on
        // pages 5 to 9, and page 1 at dot 1 on pages 0 to 4.
        indicator.setMaxDotCount(5);
        ViewPager pager = pager(activity, 10);
        indicator.setViewPager(pager);
        assertEquals(5, indicator.getChildCount());
        assertEquals(0, selectedDot(indicator));
        pager.setCurrentItem(6);
        assertEquals(2, selectedDot(indicator));
        pager.setCurrentItem(9);
        assertEquals(4, selectedDot(indicator));
        pager.setCurrentItem(1);
        assertEquals(1, selectedDot(indicator));

        // A pager with fewer pages than the page shown brings its own current page.
        pager.setCurrentItem(9);
        // Three pages give three dots, with dot 0 selected even though the old pager stood at page
        // 9.
        indicator.setViewPager(pager(activity, 3));
        assertEquals(3, indicator.getChildCount());
        assertEquals(0, selectedDot(indicator));
        android.graphics.drawable.ColorDrawable dot = new android.graphics.drawable.ColorDrawable(Color.RED);
        // A new selector drawable reaches the dots already shown, as the first child's ImageView
        // now holds a ColorDrawable.
        indicator.setSelectorDrawable(dot);
        assertTrue(((android.widget.ImageView) indicator.getChildAt(0)).getDrawable() instanceof android.graphics.drawable.ColorDrawable);
        // A single page hides the whole indicator as GONE.
        indicator.setViewPager(pager(activity, 1));
        assertEquals(View.GONE, indicator.getVisibility());
    }

    /**
     * Measures and lays out the view exactly 10 px wide and height tall at the origin, then draws
     * it into a bitmap of that size.
     */
    static Bitmap drawn(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 10, height);
        Bitmap bitmap = Bitmap.createBitmap(10, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The top mask is opaque at its top row and nearly clear 10 px above its bottom; the bottom
     * mask runs the other way, clear at its top and opaque 5 px above its bottom.
     */
    @Test
    public void masksFadeTowardsTheList() {
        Activity activity = activity();
        Bitmap top = drawn(new TopMaskView(activity, null), 300);
        assertEquals(255, Color.alpha(top.getPixel(5, 0)));
        assertTrue(Color.alpha(top.getPixel(5, 290)) < 10);
        Bitmap bottom = drawn(new BottomMaskView(activity, null), 120);
        assertTrue(Color.alpha(bottom.getPixel(5, 0)) < 10);
        assertEquals(255, Color.alpha(bottom.getPixel(5, 115)));
    }

    /**
     * The event is returned without being recycled, since it is handed straight to onTouchEvent.
     */
    static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void indexBarSelectsTheTouchedLetterAndShowsItsBubble() {
        Activity activity = activity();
        IndexBar bar = new IndexBar(activity, null);
        List<String> selected = new ArrayList<>();
        // The listener records a slot's position followed by its letter, so "2C" means slot 2,
        // showing C.
        bar.addOnSelectListener(section -> selected.add(section.letterPosition + section.letter));
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float letter = bar.getBarTextSize() + bar.getBarTextSpace();
        // The bar's height is 27 letter slots, each the text size plus the spacing, so a y of k +
        // 0.5 slots is the middle of slot k.
        assertEquals(Math.ceil(27 * letter), bar.getMeasuredHeight(), 0.5);
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        // x is the middle of the letter strip at the bar's right edge; the rest of the bar's
        // width, left of the strip, holds the bubble.
        float x = bar.getWidth() - bar.getBarWidth() / 2;

        // A down event at x 1, left of the strip, is not taken by the bar.
        assertFalse(bar.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, letter)));
        assertTrue(bar.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, 2.5f * letter)));
        // The single move jumps straight to slot 25, and only the two slots touched are reported,
        // not those in between.
        bar.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x, 25.5f * letter));
        assertEquals(List.of("2C", "25Z"), selected);
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // The bubble lies left of the strip, so 2 px inside its left edge, at the touched letter's
        // height, the bitmap is expected to hold the bubble colour.
        int bubbleLeft = (int) (bar.getWidth() - bar.getBarWidth() - bar.getFocusTextBgWidth()) + 2;
        assertEquals(0xFFE3F2FD, bitmap.getPixel(bubbleLeft, (int) (25.5f * letter)));
        // After the finger lifts, a redraw leaves that same pixel fully transparent, so the bubble
        // shows only while the bar is touched.
        bar.onTouchEvent(touch(MotionEvent.ACTION_UP, x, 25.5f * letter));
        bitmap.eraseColor(0);
        bar.draw(new Canvas(bitmap));
        assertEquals(0, Color.alpha(bitmap.getPixel(bubbleLeft, (int) (25.5f * letter))));

        // A wider bubble widens the bar.
        bar.setFocusTextBgWidth(100f);
        // The measured width is the strip's width plus the bubble's width, here 100.
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(Math.ceil(bar.getBarWidth() + 100), bar.getMeasuredWidth(), 0.5);
    }

    /**
     * The scroller is laid out 20 by 300. An offset of 120 is kept as given, while 500 is clamped
     * so that the thumb's bottom meets the track's bottom at 300.
     */
    @Test
    public void fastScrollerThumbStaysOnItsTrack() {
        RecyclerViewFastScroller scroller = new RecyclerViewFastScroller(activity(), null);
        scroller.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        scroller.layout(0, 0, 20, 300);
        scroller.setThumbOffsetY(120);
        assertEquals(120, scroller.getThumbOffsetY());
        scroller.setThumbOffsetY(500);
        assertEquals(300 - scroller.getThumbHeight(), scroller.getThumbOffsetY());
    }

    /**
     * The anonymous subclass adds nothing. The listeners are set, then the stored listener fields
     * are called; this reaches both the caller's callbacks and the dispatcher's observer, which
     * hears kind 2 and then kind 3.
     */
    @Test
    public void indexAdapterListenersReachTheAdapter() {
        IndexItemListeners<String> adapter = new IndexItemListeners<String>() {
        };
        List<Integer> kinds = new ArrayList<>();
        adapter.dispatcher.addObserver(kinds::add);
        List<String> clicks = new ArrayList<>();
        adapter.setOnItemContentClickListener((item, position) -> clicks.add(item + position));
        adapter.setOnItemTitleLongClickListener((title, position) -> clicks.add(title + position));
        adapter.contentClickListener.onContentClick("Ann", 3);
        adapter.titleLongClickListener.onTitleLongClick("A", 0);
        assertEquals(List.of(2, 3), kinds);
        assertEquals(List.of("Ann3", "A0"), clicks);
    }
}
