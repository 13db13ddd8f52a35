/*
 * Robolectric tests that drive the over-scroll layouts with synthetic touch events and
 * nested-fling calls, then step the paused choreographer frame by frame to watch the content's
 * translation. A drag past an edge must move the content less than the finger and report the
 * offset to listeners. A release, or a fling that reaches an edge, must spring the content back to
 * rest. Other tests check attribute and setter values, the turned horizontal layout, and the
 * recycler view that bounces itself along either axis.
 */
package com.solmevia.skydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.overscroll.SkyOverScrollLayout;
import com.solmevia.skydesign.overscroll.SkyOverScrollLayoutHorizontal;
import com.solmevia.skydesign.overscroll.SkyOverScrollRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The over-scroll layouts around a nested-scrolling list, dragged as a finger would. */
@RunWith(RobolectricTestRunner.class)
public class OverScrollTest {

    /**
     * Builds a single-pointer event at x 200, with down time and event time both set to now;
     * callers vary only the action and y.
     */
    static MotionEvent touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 200, y, 0);
    }

    /**
     * A nested-scrolling list whose 3000 px child is far taller than the 800 px test window, so
     * the list can scroll.
     */
    static NestedScrollView list(Activity activity) {
        NestedScrollView list = new NestedScrollView(activity);
        View tall = new View(activity);
        tall.setMinimumHeight(3000);
        list.addView(tall);
        return list;
    }

    /** Frame by frame after a fling reached the edge: the content springs out, then comes back. */
    static void assertSpringsOutAndBack(SkyOverScrollLayout layout, View list) {
        // Tracks the largest distance from rest over all frames, so the check holds whichever way
        // the spring first moves.
        float furthest = 0;
        // 200 frames of 16 ms, about 3.2 s, give the spring time to settle within 1 px of rest.
        for (int i = 0; i < 200; i++) {
            // Each frame's draw pass asks the layout to compute its scroll.
            layout.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            furthest = Math.max(furthest, Math.abs(list.getTranslationY()));
        }
        assertTrue(furthest > 1);
        assertEquals(0f, list.getTranslationY(), 1f);
    }

    @Test
    public void draggingPastTheTopMovesTheContentWithResistanceAndItSpringsBack() {
        // Paused frames run only as the looper clock advances, so each 16 ms idle below is one
        // animation step.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyOverScrollLayout layout = new SkyOverScrollLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skyDragStiffness, "400").build());
        NestedScrollView list = list(activity);
        layout.addView(list, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The child is added before initOverScrollChild, the order every test here keeps.
        layout.initOverScrollChild();
        activity.setContentView(layout, new ViewGroup.LayoutParams(400, 800));
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        List<Integer> offsets = new ArrayList<>();
        layout.addOverScrollListener(offsets::add);

        // The list starts at its top, so dragging down from y 100 to y 500 goes past that edge.
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        for (int y = 120; y <= 500; y += 20) {
            layout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, y));
        }
        float pulled = list.getTranslationY();
        // The finger moved 400 px, but resistance holds the translation below that while still
        // moving it more than 20 px.
        assertTrue(pulled > 20 && pulled < 400);
        // The last offset reported to the listener equals the translation, truncated to int.
        assertEquals((int) pulled, (int) offsets.get(offsets.size() - 1));

        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 500));
        // 120 frames, about 1.9 s, let the content spring back to rest after release.
        for (int i = 0; i < 120; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertEquals(0f, list.getTranslationY(), 1f);

        // A fling towards the top that reaches it springs the content out with what is left of its
        // velocity, then back.
        list.scrollTo(0, 300);
        // A fling of -6000 px/s towards the top is offered before the list flings; one
        // computeScroll runs, then jumping to 0 makes the following frames find the top reached
        // with velocity left.
        layout.onNestedPreFling(list, 0, -6000f);
        layout.computeScroll();
        list.scrollTo(0, 0);
        assertSpringsOutAndBack(layout, list);
    }

    @Test
    public void settingsTakeTheirAttributesAndSetters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyOverScrollLayout layout = new SkyOverScrollLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skyEnableOverScroll, "false").addAttribute(R.attr.skyFlingStiffness, "50").build());
        assertEquals(false, layout.getEnableOverScroll());
        assertEquals(50f, layout.getFlingStiffness(), 0f);
        // A negative ratio is not kept and reads back as 1, while 3 is kept as given.
        layout.setFlingVelocityRatio(-2f);
        assertEquals(1f, layout.getVelocityRatio(), 0f);
        layout.setFlingVelocityRatio(3f);
        assertEquals(3f, layout.getVelocityRatio(), 0f);

        // With no child yet, it measures to its padding alone.
        layout.setPadding(0, 10, 0, 10);
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With no child, the measured height is the padding alone: 10 + 10 = 20.
        assertEquals(20, layout.getMeasuredHeight());
    }

    @Test
    public void aTouchFlingOfAPlainChildSpringsAtTheTopAndEndsTheOuterNestedScroll() {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An outer parent that accepts every nested scroll, so the test can see when the layout
        // starts and stops one.
        FrameLayout outer = new FrameLayout(activity) {
            @Override
            public boolean onStartNestedScroll(View child, View target, int axes) {
                return true;
            }
        };
        SkyOverScrollLayout layout = new SkyOverScrollLayout(activity, null);
        // A tall page scrolled by its caller, that takes no touches of its own.
        View page = new View(activity) {
            // View.canScrollVertically compares against this range, so the plain view counts as
            // scrollable.
            @Override
            protected int computeVerticalScrollRange() {
                return 3000;
            }
        };
        layout.addView(page, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.initOverScrollChild();
        outer.addView(layout);
        activity.setContentView(outer, new ViewGroup.LayoutParams(400, 800));
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        // Scrolled 300 px down, so a downward flick heads towards the top with room to travel.
        page.scrollTo(0, 300);

        // A quick flick down, towards the top of the page. Robolectric's pooled velocity trackers
        // keep earlier tests' samples; a later clock leaves those out of this gesture's window.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Seven events 10 ms apart, each moving 25 px: 150 px in 60 ms, about 2500 px/s
            // downward.
            layout.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, action, 200, 100 + 25 * i, 0));
            if (i == 0) {
                // On the down event the layout starts a vertical nested scroll with the outer
                // parent.
                assertEquals(View.SCROLL_AXIS_VERTICAL, outer.getNestedScrollAxes());
            }
        }
        // After the up event the nested scroll has ended.
        assertEquals(View.SCROLL_AXIS_NONE, outer.getNestedScrollAxes());
        // One frame runs with the page still at 300; it is then put at 0 so the following frames
        // find the top reached.
        layout.computeScroll();
        page.scrollTo(0, 0);
        assertSpringsOutAndBack(layout, page);
    }

    @Test
    public void horizontalLayoutIsTheSameLayoutTurned() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyOverScrollLayoutHorizontal layout = new SkyOverScrollLayoutHorizontal(activity, null);
        NestedScrollView list = list(activity);
        layout.addView(list, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.initOverScrollChild();
        activity.setContentView(layout, new ViewGroup.LayoutParams(800, 400));
        ShadowLooper.idleMainLooper();
        // The horizontal layout turns itself -90 degrees and its child 90 degrees back, so the
        // child appears upright.
        assertEquals(-90f, layout.getRotation(), 0f);
        assertEquals(0, layout.getOrientation());
        assertEquals(90f, list.getRotation(), 0f);
        // The layout stands 400 x 800 turned -90 degrees, and the list inside, turned back, fills the
        // 800 x 400 area as it appears.
        assertEquals(400, layout.getWidth());
        assertEquals(800, layout.getHeight());
        assertEquals(800, list.getWidth());
        assertEquals(400, list.getHeight());
    }

    @Test
    public void horizontalFlingThatReachesAnEdgeSpringsOutAndBack() {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyOverScrollLayoutHorizontal layout = new SkyOverScrollLayoutHorizontal(activity, null);
        HorizontalScrollView list = new HorizontalScrollView(activity);
        View wide = new View(activity);
        wide.setMinimumWidth(3000);
        list.addView(wide);
        layout.addView(list, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.initOverScrollChild();
        activity.setContentView(layout, new ViewGroup.LayoutParams(800, 400));
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);

        // A flick to the end, then one to the start; each reaches its edge after the first frame.
        int end = 3000 - 800;
        // Each row holds the start position, the edge position and the x velocity: the end is 3000
        // - 800 = 2200, so the first flick goes from 1900 to 2200 at 6200 px/s and the second from
        // 300 to 0 at -6200 px/s.
        for (int[] fling : new int[][] {{end - 300, end, 6200}, {300, 0, -6200}}) {
            list.scrollTo(fling[0], 0);
            layout.onNestedPreFling(list, fling[2], 0);
            layout.computeScroll();
            list.scrollTo(fling[1], 0);
            // The scroll must sit exactly at the edge before the frames run.
            assertEquals(fling[1], list.getScrollX());
            assertSpringsOutAndBack(layout, list);
        }
    }

    @Test
    public void recyclerViewBouncesItselfPastItsTop() {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The recycler view carries the over-scroll behaviour itself, with no wrapping layout.
        SkyOverScrollRecyclerView list = new SkyOverScrollRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setMinimumHeight(100);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // 50 rows of 100 px make 5000 px, far more than the 800 px window.
                return 50;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 800));
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        List<Integer> offsets = new ArrayList<>();
        list.addOverScrollListener(offsets::add);

        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        for (int y = 120; y <= 400; y += 20) {
            list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, y));
        }
        float pulled = list.getTranslationY();
        // Dragged 280 px down from the list's top, the content moves with resistance to somewhere
        // between 20 and 400 px.
        assertTrue(pulled > 20 && pulled < 400);
        assertEquals((int) pulled, (int) offsets.get(offsets.size() - 1));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 400));
        for (int i = 0; i < 120; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertEquals(0f, list.getTranslationY(), 1f);

        // Laid out across, it is pulled and springs back along x.
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // Idling once lets the new layout manager lay the rows out across before the drag.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        long now = SystemClock.uptimeMillis();
        // A 200 px drag along x at a fixed y of 100, starting from the list's start edge.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int x = 120; x <= 300; x += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        assertTrue(list.getTranslationX() > 20);
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 100, 0));
        for (int i = 0; i < 120; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertEquals(0f, list.getTranslationX(), 1f);

        // A zero ratio reads back as 1, like the negative ratio on the layout.
        list.setFlingVelocityRatio(0f);
        assertEquals(1f, list.getVelocityRatio(), 0f);
    }
}
