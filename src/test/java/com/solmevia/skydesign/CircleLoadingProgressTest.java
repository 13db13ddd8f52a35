/*
 * Robolectric tests that build the circle loading progress in a bare activity, once from
 * layout-style attributes and once with none. They check its child views: the animated icon and
 * its size, the text placed after the icon, the text hidden when none is given, and a pulse view
 * whose alpha rises after start.
 */
package com.solmevia.skydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.progress.SkyCircleLoadingProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The circle loading progress, built with the attributes a layout gives it. */
@RunWith(RobolectricTestRunner.class)
public class CircleLoadingProgressTest {

    @Test
    public void iconStartsOnAttachWithItsTextBesideIt() {
        // With the choreographer paused, animation frames run only as the test advances the main
        // looper clock, so each 16 ms idle below is one frame step.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyCircleLoadingProgress progress = new SkyCircleLoadingProgress(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skyLoadingText, "Loading")
                .addAttribute(R.attr.skyLoadingIconPosition, "start")
                .addAttribute(R.attr.skyLoadingIconSize, "16px").build());
        activity.setContentView(progress);
        // One 16 ms step lets the view finish attaching before its children are read.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        ImageView icon = progress.findViewById(R.id.ivAnim);
        TextView text = progress.findViewById(R.id.tvText);
        // Robolectric does not run a platform animated vector, so only the drawable is checked.
        assertTrue(icon.getDrawable() instanceof AnimatedVectorDrawableCompat);
        // The "16px" size attribute becomes a 16-pixel width in the icon's layout params.
        assertEquals(16, icon.getLayoutParams().width);
        assertEquals("Loading", text.getText().toString());
        // With the "start" icon position, the text is constrained to the end of the icon.
        assertEquals(R.id.ivAnim, ((ConstraintLayout.LayoutParams) text.getLayoutParams()).startToEnd);

        progress.start();
        View pulse = progress.findViewById(R.id.view);
        // Twenty 16 ms steps, about 320 ms, give the pulse animation time to raise its alpha above
        // zero.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertTrue(pulse.getAlpha() > 0f);
    }

    @Test
    public void withoutTextOnlyTheIconShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null attribute set gives no text, so only the icon is left showing.
        SkyCircleLoadingProgress progress = new SkyCircleLoadingProgress(activity, null);
        assertEquals(View.GONE, progress.findViewById(R.id.tvText).getVisibility());
    }
}
