/*
 * Robolectric tests, with native graphics so that drawing yields real pixels, that put the loading
 * switch in a bare activity. They check its check-state sequence under taps, loading and a
 * timeout, the colours it draws when checked, its silent setters, its width with on and off text,
 * and how that text survives a round trip through a Parcel.
 */
package com.solmevia.skydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.solmevia.skydesign.button.SkyLoadingSwitch;
import com.solmevia.skydesign.button.SkyLoadingSwitch.CheckState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The loading switch, as a caller puts it in a layout and taps it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingSwitchTest {

    /**
     * Sets the switch as the content view and idles the looper so that posted attach work has run
     * before a test taps it.
     */
    static SkyLoadingSwitch attached(Activity activity) {
        SkyLoadingSwitch loadingSwitch = new SkyLoadingSwitch(activity, null);
        activity.setContentView(loadingSwitch);
        ShadowLooper.idleMainLooper();
        return loadingSwitch;
    }

    @Test
    public void tapLoadsThenSettlesAtTheTimeOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyLoadingSwitch loadingSwitch = attached(activity);
        List<CheckState> states = new ArrayList<>();
        loadingSwitch.setOnCheckStateChangeListener(() -> states.add(loadingSwitch.getCheckState()));
        // With loading not yet enabled, a tap checks the switch at once and reports a single
        // state.
        loadingSwitch.performClick();
        assertTrue(loadingSwitch.isChecked());
        assertEquals(List.of(CheckState.STATE_CHECKED), states);

        loadingSwitch.setLoadingSwitchEnable(true);
        loadingSwitch.setLoadingTimeOut(500);
        // With loading enabled, a tap starts loading and moves the state to STATE_UNCHECKING,
        // while isChecked keeps its old value for now.
        loadingSwitch.performClick();
        assertFalse(loadingSwitch.isChecked());
        assertTrue(loadingSwitch.isLoading());
        // A tap during loading changes nothing: the switch stays unchecked and no state is added.
        loadingSwitch.performClick();
        assertFalse(loadingSwitch.isChecked());
        // 600 ms passes the 500 ms timeout, which ends loading and settles the state at
        // STATE_UNCHECKED.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(List.of(CheckState.STATE_CHECKED, CheckState.STATE_UNCHECKING, CheckState.STATE_UNCHECKED), states);
        assertFalse(loadingSwitch.isLoading());

        loadingSwitch.performClick();
        assertTrue(loadingSwitch.isLoading());
        // The loading icon outlives the state changes of the tap.
        assertTrue(loadingSwitch.loadingThumbDrawable != null);
        // stopLoading settles at once, checking the switch in STATE_CHECKED without waiting for
        // the timeout.
        loadingSwitch.stopLoading();
        assertEquals(CheckState.STATE_CHECKED, loadingSwitch.getCheckState());
        assertTrue(loadingSwitch.isChecked());
    }

    @Test
    public void thumbIsDrawnAtItsProgressAndNoEventCallsStayQuiet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyLoadingSwitch loadingSwitch = attached(activity);
        int[] changes = {0};
        loadingSwitch.setOnCheckedChangeListener((button, checked) -> changes[0]++);
        // setCheckedNoEvent changes the state without calling the checked-change listener, so the
        // counter stays at 0.
        loadingSwitch.setCheckedNoEvent(true);
        assertTrue(loadingSwitch.isChecked());
        assertEquals(0, changes[0]);
        // Setting the state immediately skips any animation, so the draw below shows the thumb at
        // its final position.
        loadingSwitch.setCheckedImmediately(true);

        loadingSwitch.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = loadingSwitch.getMeasuredWidth();
        int height = loadingSwitch.getMeasuredHeight();
        // With no text, the switch measures 48 px wide.
        assertEquals(48, width);
        loadingSwitch.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        loadingSwitch.draw(new Canvas(bitmap));
        // Pixels two in from the right and left edges, at mid-height, must take two different
        // fixed colours when the switch is checked.
        assertEquals(0xFFFAFAFA, bitmap.getPixel(width - 2, height / 2));
        assertEquals(0xFF1E88E5, bitmap.getPixel(2, height / 2));
    }

    @Test
    public void onAndOffTextWidenTheSwitchAndSurviveSavedState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyLoadingSwitch loadingSwitch = attached(activity);
        loadingSwitch.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int plain = loadingSwitch.getMeasuredWidth();
        loadingSwitch.setShowText(true);
        loadingSwitch.setTextOn("ON AND RUNNING");
        loadingSwitch.setTextOff("OFF");
        loadingSwitch.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // On and off text make the switch wider than it is without text.
        assertTrue(loadingSwitch.getMeasuredWidth() > plain);

        Parcelable state = loadingSwitch.onSaveInstanceState();
        Parcel parcel = Parcel.obtain();
        // Writing to a Parcel and reading back, with the data position reset to 0, tests the saved
        // state's own serialisation rather than the object in memory.
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SkyLoadingSwitch restored = new SkyLoadingSwitch(activity, null);
        // A fresh switch restored from TextSavedState's CREATOR gets both labels back.
        restored.onRestoreInstanceState(SkyLoadingSwitch.TextSavedState.CREATOR.createFromParcel(parcel));
        assertEquals("ON AND RUNNING", restored.getTextOn().toString());
        assertEquals("OFF", restored.getTextOff().toString());
    }
}
