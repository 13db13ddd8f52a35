/*
 * Checks SkyTextButton's type, size, enabled and progress schemes, and the RingProgressDrawable it
 * uses as a loading icon, built in a Robolectric activity from attributes or setters.
 * Choreographer frames are paused, so animations move only as idle advances the main looper in 16
 * ms steps. drawn renders a view at an exact size for pixel checks. Bad arguments are expected to
 * throw: an unknown type, a progress of 150, or any progress on a type that has none.
 */
package com.solmevia.skydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.progress.RingProgressDrawable;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.textbutton.SkyTextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The text button and its loading ring, built with the attributes a layout gives them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextButtonTest {

    /**
     * The pause is global to the shadow, and it is set each time a test builds its activity.
     */
    static Activity activity() {
        // Frames come only as the clock moves, so a spinning ring can be looked at mid-way.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs whole 16 ms frames until millis is reached, rounding up: idle(300) runs 19 frames, or
     * 304 ms, and idle(16) runs one.
     */
    static void idle(long millis) {
        for (long t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Exact measure specs fix the size, and laying out at the origin makes bitmap pixels match
     * view coordinates.
     */
    static Bitmap drawn(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void buttonTypesSizesAndStatesFollowTheirSchemes() {
        Activity activity = activity();
        // The type arrives as the attribute string "0" and gives on-colour text over a plain
        // ColorDrawable in the finish colour.
        SkyTextButton button = new SkyTextButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skyButtonType, "0").build());
        button.setText("OK");
        assertEquals(activity.getColor(R.color.sky_common_color_oncolor), button.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.sky_common_color_dn_finish), ((ColorDrawable) button.getBackground()).getColor());
        // Type 4 switches the text to the error colour; 9 is not an accepted type and throws.
        button.setButtonType(4);
        assertEquals(activity.getColor(R.color.sky_common_color_dn_error), button.getCurrentTextColor());
        assertThrows(IllegalArgumentException.class, () -> button.setButtonType(9));

        float normal = button.getTextSize();
        // Size type 0 gives a smaller text size than the default.
        button.setSizeType(0);
        assertTrue(button.getTextSize() < normal);
        // The length limit caps the text at 5 ems.
        button.setTextLengthLimit(true);
        assertEquals(5, button.getMaxEms());

        // Disabling fades the button to 0.3 alpha, and making it clickable again restores full
        // alpha.
        button.setEnabled(false);
        assertEquals(0.3f, button.getAlpha(), 0.001f);
        button.setClickable(true);
        assertEquals(1f, button.getAlpha(), 0.001f);

        // The corner pixel stays transparent, so the background does not fill the whole rectangle.
        Bitmap bitmap = drawn(button, 200, 60);
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
    }

    @Test
    public void progressTypeFillsUpToItsProgress() {
        Activity activity = activity();
        SkyTextButton button = new SkyTextButton(activity, null);
        // Progress on the default type throws IllegalStateException; type 6 accepts progress, but
        // 150 is out of range and throws.
        assertThrows(IllegalStateException.class, () -> button.setProgress(10));
        button.setButtonType(6);
        assertThrows(IllegalArgumentException.class, () -> button.setProgress(150));
        button.setProgress(50);
        Bitmap bitmap = drawn(button, 200, 60);
        int fill = activity.getColor(R.color.sky_common_color_dn_finish);
        // At 50 the fill colour covers x 30 at mid height but not x 170 in the 200 px button.
        assertEquals(fill, bitmap.getPixel(30, 30));
        assertTrue(bitmap.getPixel(170, 30) != fill);
    }

    @Test
    public void loadingIconSpinsWhileEnabled() {
        Activity activity = activity();
        SkyTextButton button = new SkyTextButton(activity, null);
        activity.setContentView(button);
        button.setLoadingIconEnable(true);
        // One frame lets the ring start; the left compound drawable is the ring, with a nonzero
        // intrinsic width.
        idle(16);
        RingProgressDrawable icon = (RingProgressDrawable) button.getCompoundDrawables()[0];
        assertTrue(icon.isRunning());
        assertTrue(icon.getIntrinsicWidth() > 0);
        // Turning the icon off stops that same drawable.
        button.setLoadingIconEnable(false);
        assertFalse(icon.isRunning());
    }

    @Test
    public void ringGrowsItsArcFrameByFrameAndStops() {
        Activity activity = activity();
        RingProgressDrawable ring = new RingProgressDrawable(activity);
        // With these sizes the ring reports a 26 px intrinsic width, and its bounds are set to
        // that square.
        ring.setSizes(10f, 3f, 10f, 5f);
        ring.ring.backgroundColor = Color.LTGRAY;
        int size = ring.getIntrinsicWidth();
        assertEquals(26, size);
        ring.setBounds(0, 0, size, size);
        ring.start();
        // After 300 ms of frames, the arc between the two trims spans more than a tenth.
        idle(300);
        assertTrue(ring.isRunning());
        assertTrue(ring.ring.endTrim - ring.ring.startTrim > 0.1f);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        // Drawn, the top-centre pixel is painted and the centre pixel is clear, so the ring is
        // hollow.
        assertTrue(Color.alpha(bitmap.getPixel(size / 2, 1)) > 0);
        assertEquals(0, Color.alpha(bitmap.getPixel(size / 2, size / 2)));
        ring.stop();
        assertFalse(ring.isRunning());
        // Stopping resets the end trim to 0.
        assertEquals(0f, ring.ring.endTrim, 0f);
    }
}
