/*
 * Checks MainActivity beyond key arithmetic: the landscape window and input scroll, the second
 * key, rotation, saved state, resume, window insets, the history scroll masks, and the monitor
 * settings screen. Tests that need lifecycle control build the activity with an ActivityController
 * instead of StartApp.launch, so they can change its configuration, save its state, or pause and
 * resume it. After each such step the main looper is idled so the activity's posted work has run
 * before the displays are read.
 */
package com.solmevia.skycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.solmevia.appcom.monitor.debugui.SkyMonitorSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** MainActivity beyond its keys: orientation, saved state, insets, and the monitor screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTest {

    /**
     * Short alias for StartApp.text, used throughout.
     */
    static String text(MainActivity activity, int id) {
        return StartApp.text(activity, id);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeHidesTheStatusBarAndScrollsTheInputToItsEnd() throws Exception {
        MainActivity activity = StartApp.launch();
        // A behaviour of 2 is WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, where
        // hidden bars show for a while on a swipe.
        assertEquals(2, activity.getWindow().getInsetsController().getSystemBarsBehavior());
        // Twelve rounds of "12+" build a 36-character input, and the scroll view must have moved
        // right toward its end.
        for (int i = 0; i < 12; i++) {
            MainActivityTest.press(activity, "digit1", "digit2", "add");
        }
        // A second of idle lets a posted or animated scroll finish before scrollX is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        HorizontalScrollView scroll = activity.findViewById(R.id.inputTv_scrollView);
        assertTrue(scroll.getScrollX() > 0);
    }

    @Test
    @Config(qualifiers = "land")
    public void secondKeySwapsTheScientificKeys() throws Exception {
        MainActivity activity = StartApp.launch();
        // By default sin shows and its inverse is hidden. second swaps them and gives the second
        // key its pressed drawable, and a second press brings sin back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sin).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sin_reci).getVisibility());
        MainActivityTest.press(activity, "second");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tanh_reci).getVisibility());
        assertEquals(R.drawable.ic_sky_btn_land_second_p, shadowOf(((ImageView) activity.findViewById(R.id.second)).getDrawable()).getCreatedFromResId());
        MainActivityTest.press(activity, "second");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sin).getVisibility());
    }

    @Test
    public void rotationSwapsTheViewTreesAndKeepsTheDisplays() throws Exception {
        // setup creates, starts and resumes the activity. The controller is kept so that
        // configuration changes reach this instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MainActivityTest.press(activity, "ac", "digit2", "add", "digit3", "equal", "digit7", "mul", "digit6");
        // Kept so the test can show that returning to portrait finds the same result view object.
        View portrait = activity.findViewById(R.id.show_resultTv);
        // The qualifiers change first, then configurationChange passes the new configuration. The
        // same activity object then finds the landscape sin key, so the change is handled without
        // a new activity.
        RuntimeEnvironment.setQualifiers("land");
        controller.configurationChange(activity.getResources().getConfiguration());
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.sin));
        assertEquals("6", text(activity, R.id.show_resultTv));
        // The pending 7×6 and its latest number, 6, survive the swap of view trees.
        assertEquals("7×6", text(activity, R.id.show_inputTv));
        RuntimeEnvironment.setQualifiers("port");
        controller.configurationChange(activity.getResources().getConfiguration());
        ShadowLooper.idleMainLooper();
        // Back in portrait the original result view is found again. The history from 2+3 is intact
        // too.
        assertEquals(portrait, activity.findViewById(R.id.show_resultTv));
        assertEquals("6", text(activity, R.id.show_resultTv));
        assertEquals("2+3\n=5", text(activity, R.id.show_historyTv));
    }

    @Test
    public void savedStateComesBackInANewActivity() throws Exception {
        // The first activity is destroyed after saving its state. A new one set up with that
        // Bundle must restore all three displays and the pending 9÷, which 4 and equals finish as
        // 2.25.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivityTest.press(first.get(), "ac", "digit2", "add", "digit3", "equal", "digit9", "div");
        Bundle state = new Bundle();
        first.saveInstanceState(state).pause().stop().destroy();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        ShadowLooper.idleMainLooper();
        assertEquals("9", text(activity, R.id.show_resultTv));
        assertEquals("9÷", text(activity, R.id.show_inputTv));
        assertEquals("2+3\n=5", text(activity, R.id.show_historyTv));
        assertEquals("2.25", MainActivityTest.press(activity, "digit4", "equal"));
    }

    @Test
    public void resumeShowsTheErrorAgain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MainActivityTest.press(activity, "ac", "digit1", "div", "digit0", "equal");
        // Blanking the result on the view itself shows that, on resume, Error comes back from the
        // activity's own state.
        activity.resultTextView.setText("");
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("Error", text(activity, R.id.show_resultTv));
    }

    @Test
    public void insetsPadTheContentAndSizeTheNavigationHolder() throws Exception {
        MainActivity activity = StartApp.launch();
        View decor = activity.getWindow().getDecorView();
        // Gives 50 px of status bar at the top and 80 px of navigation bar at the bottom. The
        // decor takes the top as padding, and nav_holder takes the bottom as its height.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 50, 0, 0))
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 80))
                .build();
        ViewCompat.dispatchApplyWindowInsets(decor, insets);
        assertEquals(50, decor.getPaddingTop());
        assertEquals(80, activity.findViewById(R.id.nav_holder).getLayoutParams().height);
    }

    @Test
    public void scrollMasksFollowTheHistoryScroll() throws Exception {
        MainActivity activity = StartApp.launch();
        // Forty lines make the history taller than its scroll view, so it can scroll both ways.
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            lines.append(i).append('\n');
        }
        activity.historyTextView.setText(lines);
        ShadowLooper.idleMainLooper();
        // Partway down both fade masks show. At the bottom the lower mask is gone, and back at the
        // top the upper one is gone.
        activity.scrollView.scrollTo(0, 10);
        assertEquals(View.VISIBLE, activity.maskTop.getVisibility());
        assertEquals(View.VISIBLE, activity.maskBottom.getVisibility());
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
        assertEquals(View.GONE, activity.maskBottom.getVisibility());
        activity.scrollView.scrollTo(0, 0);
        assertEquals(View.GONE, activity.maskTop.getVisibility());
    }

    @Test
    public void monitorSettingsScreenOpensFromAnIntent() {
        // An explicit intent to the monitor settings activity. The test requires that the first
        // child of its content root is a FrameLayout.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkyMonitorSettingActivity.class);
        SkyMonitorSettingActivity activity = Robolectric.buildActivity(SkyMonitorSettingActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }
}
