/*
 * Exercises the bottom panel library in three forms: SkyBottomPanelBehavior on a child of a
 * CoordinatorLayout, a SkyBottomPanel hosting a sheet with a template, and the height-capped
 * SkyMaxHeightConstraintLayout. It also checks the template's setters. Peek heights come from
 * peeks: 400, 250 and 100 px for expanded, half and collapsed, with hiding allowed. Positions are
 * checked as the parent height minus those values. Drag tests pause the Choreographer and step the
 * main looper 16 ms at a time, so each touch move and each settling step runs at a known point.
 * Listeners append callback names to a list that the tests then compare.
 */
package com.solmevia.skydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.bottompanel.SkyBottomPanel;
import com.solmevia.skydesign.bottompanel.SkyBottomPanelBehavior;
import com.solmevia.skydesign.bottompanel.SkyBottomPanelTemplateLayout;
import com.solmevia.skydesign.bottompanel.SkyMaxHeightConstraintLayout;
import com.solmevia.skydesign.utils.DisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The bottom panel as a behaviour and as a view of its own, its template and its height-capped container. */
@RunWith(RobolectricTestRunner.class)
public class BottomPanelTest {

    /**
     * Each step advances the main looper clock by 16 ms, about one display frame, and runs
     * whatever falls due.
     */
    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * x is fixed at 100, so every gesture is vertical. y is in the coordinates of the view that
     * receives the event, either the decor view or the panel. The event is recycled once
     * dispatched.
     */
    static void touch(View root, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger on the screen from one height to another, a frame a step, then the panel's settling. */
    static void drag(View root, float fromY, float toY, int steps) {
        // Move i lands at fromY + (toY − fromY) × i / steps. For 30 steps from h−70 to h−350 that
        // is about 9.3 px per frame, so more steps mean a slower drag.
        touch(root, MotionEvent.ACTION_DOWN, fromY);
        for (int i = 1; i <= steps; i++) {
            frames(1);
            touch(root, MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / steps);
        }
        touch(root, MotionEvent.ACTION_UP, toY);
        // 150 frames of 16 ms give the panel about 2.4 s to settle after the finger lifts.
        frames(150);
    }

    /**
     * Sets hideable, then expanded 400 px, half 250 px and collapsed 100 px. Callers may add more
     * attributes to the returned builder.
     */
    static Robolectric.AttributeSetBuilder peeks() {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.skyPanelHideable, "true")
                .addAttribute(R.attr.skyPeekHeightExpand, "400px").addAttribute(R.attr.skyPeekHeightHalfExpand, "250px")
                .addAttribute(R.attr.skyPeekHeightCollapse, "100px");
    }

    /**
     * Appends a callback name and returns the list, keeping each listener method to one call.
     */
    static List<String> listen(List<String> heard, String name) {
        heard.add(name);
        return heard;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void behaviorMovesTheChildBetweenItsPeekHeightsAndAFlingDownDismisses() {
        // With the Choreographer paused, frame callbacks run only as frames advances the looper
        // clock.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        activity.setContentView(parent);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        ScrollView scroller = new ScrollView(activity);
        View tall = new View(activity);
        // A 2000 px child inside a 340 px scroller makes the content scrollable. With the 60 px
        // header the panel is 400 px tall, matching the expanded peek.
        tall.setMinimumHeight(2000);
        scroller.addView(tall);
        panel.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
        panel.addView(scroller, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 340));
        // layout_behavior given by class name makes CoordinatorLayout create
        // SkyBottomPanelBehavior, which reads the peek attributes from the same set.
        CoordinatorLayout.LayoutParams params = parent.generateLayoutParams(peeks()
                .addAttribute(android.R.attr.layout_width, "match_parent").addAttribute(android.R.attr.layout_height, "match_parent")
                .addAttribute(androidx.coordinatorlayout.R.attr.layout_behavior, SkyBottomPanelBehavior.class.getName()).build());
        parent.addView(panel, params);
        frames(2);
        // The behaviour is read back from the layout params the parent created.
        SkyBottomPanelBehavior<View> behavior = (SkyBottomPanelBehavior<View>) params.getBehavior();
        List<String> heard = new ArrayList<>();
        behavior.setMStateListener(new SkyBottomPanelBehavior.StateListener() {
            public void onCollapsed() { listen(heard, "collapsed"); }
            public void onDismiss() { listen(heard, "dismiss"); }
            public void onExpanded() { listen(heard, "expanded"); }
            public void onHalfExpanded() { listen(heard, "half"); }
        });
        View root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        // The parent's screen offset turns heights inside the parent into decor-view coordinates
        // for the touches.
        parent.getLocationOnScreen(at);
        float h = parent.getHeight();
        // The panel starts collapsed, its top 100 px above the parent's bottom.
        assertEquals(h - 100, panel.getY(), 1);

        // A slow drag up, let go nearer the expanded height than the half one, springs there.
        drag(root, at[1] + h - 70, at[1] + h - 350, 30);
        // Only the expanded callback is heard over the whole gesture.
        assertEquals(h - 400, panel.getY(), 2);
        assertEquals(Arrays.asList("expanded"), heard);

        // The scroller at its top keeps an upward drag, and lets a downward one move the panel.
        drag(root, at[1] + h - 300, at[1] + h - 380, 10);
        // The upward drag scrolled the scroller while the panel stayed at the expanded height.
        assertEquals(h - 400, panel.getY(), 2);
        assertTrue(scroller.getScrollY() > 0);
        // The scroller is reset to its top, so the following 140 px drag down goes to the panel,
        // which settles at the half height.
        scroller.scrollTo(0, 0);
        drag(root, at[1] + h - 300, at[1] + h - 160, 30);
        assertEquals(h - 250, panel.getY(), 2);

        // The positions show state 3 as collapsed and state 2 as expanded. The other panel test
        // reads 1 for half.
        behavior.setState(3);
        frames(2);
        assertEquals(h - 100, panel.getY(), 1);
        behavior.setState(2);
        frames(2);
        assertEquals(h - 400, panel.getY(), 1);

        heard.clear();
        // Four moves covering 200 px make a fast downward fling. Only dismiss is heard, and the
        // panel ends at the parent's bottom.
        drag(root, at[1] + h - 350, at[1] + h - 150, 4);
        assertEquals(Arrays.asList("dismiss"), heard);
        assertEquals(h, panel.getY(), 1);
    }

    @Test
    public void panelSettlesOnItsStatesAndDismissesWithItsExitAnimation() {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SkyBottomPanel reads the same peek attributes itself and positions the sheet, which
        // holds a template.
        SkyBottomPanel panel = new SkyBottomPanel(activity, peeks().build());
        CoordinatorLayout sheet = new CoordinatorLayout(activity);
        sheet.addView(new SkyBottomPanelTemplateLayout(activity, null));
        panel.addView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(panel);
        frames(2);
        List<String> heard = new ArrayList<>();
        panel.setOnStateListener(new SkyBottomPanel.PanelStateListener() {
            public void onExpanded() { listen(heard, "expanded"); }
            public void onHalfExpanded() { listen(heard, "half"); }
            public void onCollapsed() { listen(heard, "collapsed"); }
            public void onDismiss() { listen(heard, "dismiss"); }
        });
        float h = panel.getHeight();
        // The sheet starts collapsed, 100 px up from the bottom.
        assertEquals(h - 100, sheet.getY(), 1);

        // A slow 180 px drag up, starting 50 px inside the sheet, settles it at half.
        // getMCurrentState then reads 1, and half is the only callback.
        drag(panel, h - 50, h - 230, 30);
        assertEquals(h - 250, sheet.getY(), 2);
        assertEquals(1, panel.getMCurrentState());
        assertEquals(Arrays.asList("half"), heard);

        // With setNoDrag on, a similar upward drag leaves the sheet at the half height.
        panel.setNoDrag(true);
        drag(panel, h - 200, h - 380, 30);
        assertEquals(h - 250, sheet.getY(), 2);
        panel.setNoDrag(false);

        heard.clear();
        // A fast 180 px drag down in four moves dismisses the sheet. The extra 30 frames let
        // trailing work finish before the callbacks are compared.
        drag(panel, h - 200, h - 20, 4);
        frames(30);
        assertEquals(Arrays.asList("dismiss"), heard);

        // With the keyboard flagged as showing, animateExit puts an AlphaAnimation on the sheet.
        panel.setKeyboardShowing(true);
        panel.animateExit();
        assertTrue(sheet.getAnimation() instanceof AlphaAnimation);
    }

    @Test
    public void panelReservesTheNavigationBarAndTakesARoundedBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyBottomPanel panel = new SkyBottomPanel(activity, peeks().build());
        CoordinatorLayout sheet = new CoordinatorLayout(activity);
        sheet.addView(new SkyBottomPanelTemplateLayout(activity, null));
        panel.addView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(panel);
        ShadowLooper.idleMainLooper();
        float h = panel.getHeight();
        // Without any navigation reserve, the expand top is the panel height less the 400 px
        // expanded peek.
        assertEquals(h - 400, panel.getMExpandTop(), 0);

        // A device without the navigation mode setting reserves the bar.
        panel.setNeedCheckNavigationHeight(true);
        // requestLayout followed by idling reruns layout, and layout recomputes the expand top.
        panel.requestLayout();
        ShadowLooper.idleMainLooper();
        // The platform's navigation_bar_height dimension, which the expand top must now subtract
        // in full.
        int bar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
        assertTrue(bar > 0);
        assertEquals(h - 400 - bar, panel.getMExpandTop(), 0);

        // Gesture navigation with its bar hidden reserves nothing.
        Settings.Secure.putInt(activity.getContentResolver(), "navigation_mode", 2);
        Settings.Secure.putInt(activity.getContentResolver(), "hide_gesture_bar_enable", 1);
        // Navigation mode 2 with the gesture bar hidden brings the expand top back to h − 400 on
        // the next layout.
        panel.requestLayout();
        ShadowLooper.idleMainLooper();
        assertEquals(h - 400, panel.getMExpandTop(), 0);

        // Setting a background colour gives the sheet a GradientDrawable background with 25 dp
        // corners, converted through DisplayUtil.
        panel.setChildBackgroundColor(R.color.sky_bg_color_dn_mid2);
        GradientDrawable background = (GradientDrawable) sheet.getBackground();
        assertEquals(DisplayUtil.INSTANCE.dpToPx(25f), background.getCornerRadius(), 0);
    }

    @Test
    public void templateSetsItsTitleHandleAndButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyBottomPanelTemplateLayout template = new SkyBottomPanelTemplateLayout(activity, null);
        // Each setter is checked on the view it drives in the title bar, drag handle or bottom
        // buttons.
        template.setTitleName("Share");
        assertEquals("Share", template.titleBar.getMTitleTextView().getText().toString());
        // A null icon still leaves the positive button visible, with a drawable in its image.
        template.setTitlePositiveIconBtn(null);
        assertEquals(View.VISIBLE, template.titleBar.getMPositiveActionButton().getVisibility());
        assertNotNull(template.titleBar.getMPositiveActionButtonImg().getDrawable());
        template.setDragVisibility(false);
        assertEquals(View.GONE, template.dragHandle.getVisibility());
        // Button type 0 gives the horizontal positive button the on-colour text.
        template.setBottomHPositiveButtonType(0);
        assertEquals(activity.getColor(R.color.sky_common_color_oncolor), template.positiveHorizontalButton.getCurrentTextColor());
        template.setBottomBtnTextColor(0xFF123456);
        assertEquals(0xFF123456, template.commonVerticalButton.getCurrentTextColor());
    }

    @Test
    public void maxHeightLayoutCapsItsHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyMaxHeightConstraintLayout layout = new SkyMaxHeightConstraintLayout(activity, null);
        layout.setSkyMaxHeight(100);
        // Offered exactly 400 px, the layout still measures at its 100 px cap.
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        assertEquals(100, layout.getMeasuredHeight());
        // In a scrolling parent, which sets no height, a taller child still meets the cap.
        layout.addView(new View(activity), new ViewGroup.LayoutParams(200, 300));
        // MeasureSpec.UNSPECIFIED passed as the whole spec means size 0 in unspecified mode. The
        // 300 px child is still held to 100.
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(100, layout.getMeasuredHeight());
    }
}
