/*
 * Drives the portrait calculator by tapping keys as touch events and reading the result display.
 * It checks digit entry, precedence, sign, clearing, delete, history and error recovery. The
 * static helpers id, touch and press are shared with the other calculator tests. Each key is
 * looked up by its R.id field name, gets a down and an up touch, and then the main looper is idled
 * so the work the key posted finishes before the next key. Every test starts from a launched
 * activity cleared with ac.
 */
package com.solmevia.skycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The portrait keys, tapped through the running activity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    /**
     * Resolves a key name to its generated R.id constant by reflection. A name with no such field
     * throws IllegalArgumentException carrying the name.
     */
    static int id(String name) {
        try {
            return R.id.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    static void touch(View key, int action) {
        long now = SystemClock.uptimeMillis();
        // Sends one event at the point (5, 5) in the key's own coordinates, with down time and
        // event time both set to now.
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    /** Taps each key by its id name, as a finger would, and returns the result display. */
    static String press(MainActivity activity, String... keys) {
        for (String key : keys) {
            View view = activity.findViewById(id(key));
            touch(view, MotionEvent.ACTION_DOWN);
            touch(view, MotionEvent.ACTION_UP);
            // Idling after every key lets anything the key posted run before the next touch.
            ShadowLooper.idleMainLooper();
        }
        // Called with no keys, press just reads the display, as the digit-cap check below does.
        return StartApp.text(activity, R.id.show_resultTv);
    }

    String press(String... keys) {
        return press(activity, keys);
    }

    @Before
    public void start() throws Exception {
        activity = StartApp.launch();
        // Clearing with ac gives every test a display of 0 and an empty history.
        press("ac");
    }

    @Test
    public void entersADecimalNumber() {
        assertEquals("12.5", press("digit1", "digit2", "dot", "digit5"));
    }

    @Test
    public void digitsKeepOnePointReplaceALoneZeroAndStopAtTheCap() {
        // A leading dot gives "0.". The second dot and the dot after 0.5 add nothing.
        assertEquals("0.5", press("dot", "dot", "digit5", "dot"));
        // Two zeros stay a single 0, which the 7 then replaces.
        assertEquals("7", press("ac", "digit0", "digit0", "digit7"));
        press("ac");
        // Sixteen nines, with the grouping commas stripped, leave 15 digits, so the sixteenth tap
        // is dropped.
        for (int i = 0; i < 16; i++) {
            press("digit9");
        }
        assertEquals(15, press().replace(",", "").length());
    }

    @Test
    public void basicOperatorsFollowPrecedenceAndHighlightTheChosenKey() {
        press("digit2", "add");
        assertEquals(R.drawable.ic_sky_btn_port_add_p, shadowOf(activity.findViewById(R.id.add).getBackground()).getCreatedFromResId());
        // 2+3×4 gives 14 rather than 20, so multiplication binds first. After equals a digit
        // starts a new expression, as 7−10 = −3 shows.
        assertEquals("14", press("digit3", "mul", "digit4", "equal"));
        assertEquals("-3", press("digit7", "minus", "digit1", "digit0", "equal"));
        assertEquals("4", press("digit8", "div", "digit2", "equal"));
        // Once later expressions are finished, the add key is back on the gray drawable instead of
        // its pressed one.
        assertEquals(R.drawable.sky_button_bg_port_gray, shadowOf(activity.findViewById(R.id.add).getBackground()).getCreatedFromResId());
    }

    @Test
    public void negationTogglesTheSignOfTheNumber() {
        assertEquals("-5", press("digit5", "neg"));
        assertEquals("5", press("neg"));
        // Neg after add acts on the 3 being typed, so the result 5 plus −3 gives 2.
        assertEquals("2", press("add", "digit3", "neg", "equal"));
    }

    @Test
    public void acClearsEverythingAndCKeepsTheHistory() {
        press("digit2", "add", "digit3", "equal");
        // After a result the C key stands where AC was. C clears the input and result but keeps
        // "=5" in the history, then AC returns and clears the history as well.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.c).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ac).getVisibility());
        assertEquals("0", press("c"));
        assertEquals("", StartApp.text(activity, R.id.show_inputTv));
        assertTrue(StartApp.text(activity, R.id.show_historyTv).contains("=5"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ac).getVisibility());
        assertEquals("0", press("ac"));
        assertEquals("", StartApp.text(activity, R.id.show_historyTv));
    }

    @Test
    public void deleteRemovesOneCharacterAndRepeatsWhileHeld() throws Exception {
        // A single tap of del removes only the last digit.
        assertEquals("12", press("digit1", "digit2", "digit3", "del"));
        press("digit3", "digit4", "digit5", "digit6");
        View del = activity.findViewById(R.id.del);
        // Holds del for 900 ms of real time. The check accepts any prefix of 123456 shorter than
        // five characters, so more than one character must have gone.
        touch(del, MotionEvent.ACTION_DOWN);
        Thread.sleep(900);
        touch(del, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
        String left = StartApp.text(activity, R.id.show_resultTv);
        assertTrue(left, left.length() < 5 && "123456".startsWith(left));
    }

    @Test
    public void historyShowsTheLastCalculationOnTheNextNumber() {
        press("digit2", "add", "digit3", "equal", "digit7");
        // The last expression and its result appear in the history once a new number is started.
        assertEquals("2+3\n=5", StartApp.text(activity, R.id.show_historyTv));
    }

    @Test
    public void undefinedResultsShowErrorAndTheNextDigitRecovers() {
        // Division by zero shows Error. An operator after it keeps Error, while a digit starts
        // over.
        assertEquals("Error", press("digit1", "div", "digit0", "equal"));
        assertEquals("Error", press("add"));
        assertEquals("9", press("digit9"));
    }
}
