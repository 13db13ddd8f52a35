package com.solmevia.skycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void tap(MainActivity activity, int id) {
        View key = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0);
        key.dispatchTouchEvent(down);
        key.dispatchTouchEvent(up);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startsFromTheManifestAndEntersADecimal() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(App.instance.monitor);
        tap(activity, R.id.digit1);
        tap(activity, R.id.digit2);
        tap(activity, R.id.dot);
        tap(activity, R.id.digit5);
        assertEquals("12.5", ((TextView) activity.findViewById(R.id.show_resultTv)).getText().toString());
    }
}
