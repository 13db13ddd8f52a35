/*
 * Checks two reactions of the launched calculator. A key press or delete vibrates with a click
 * effect, and a long press on the result opens a popup whose copy image puts the shown number on
 * the clipboard. Keys are tapped as touch events through StartApp.launch and
 * MainActivityTest.press. After each popup action the main looper runs for a second, so the
 * popup's animation has ended before its scale, alpha and attachment are read.
 */
package com.solmevia.skycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

import java.util.concurrent.TimeUnit;

/** Haptics, and the long press on the result that copies it through the spring popup. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CopyPopupTest {

    @Test
    public void keysAndDeleteGiveAClick() throws Exception {
        MainActivity activity = StartApp.launch();
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        // ShadowVibrator.reset drops anything recorded during launch, so the checks see only the
        // tap that follows.
        ShadowVibrator.reset();
        MainActivityTest.press(activity, "digit4");
        assertNotEquals(0, vibrator.getMilliseconds());
        assertEquals(VibrationEffect.EFFECT_CLICK, vibrator.getEffectId());
        ShadowVibrator.reset();
        MainActivityTest.press(activity, "del");
        assertNotEquals(0, vibrator.getMilliseconds());
    }

    @Test
    public void longPressCopiesTheResultThroughASpringPopup() throws Exception {
        MainActivity activity = StartApp.launch();
        MainActivityTest.press(activity, "digit4", "digit2");
        activity.resultTextView.performLongClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The popup is the copy image's parent, and the same view object is checked again after it
        // is dismissed.
        View popup = (View) activity.copyClipImage.getParent();
        assertTrue(popup.isAttachedToWindow());
        // Once shown, the popup is at full scale and opacity, and the result view wears the
        // copy_bg background.
        assertEquals(1f, popup.getScaleX(), 0.01f);
        assertTrue(popup.getAlpha() >= 1f);
        assertEquals(R.drawable.copy_bg, shadowOf(activity.resultTextView.getBackground()).getCreatedFromResId());

        // Tapping the copy image puts "42", typed from 4 and 2, on the clipboard. It also detaches
        // the popup, leaves it below half scale and removes the result background.
        activity.copyClipImage.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(popup.isAttachedToWindow());
        assertTrue(popup.getScaleX() < 0.5f);
        assertNull(activity.resultTextView.getBackground());
    }
}
