/*
 * Runs the snackbar view, the date-picker helpers, colour-state utilities, a posted-result task,
 * viewing conditions, a generator sequence and a parcelable saved state through their public
 * calls, one small test each. Where work crosses threads or is posted to the main handler, the
 * test drains the Robolectric main looper before checking results. Views are measured and laid out
 * by hand so that their geometry can be asserted.
 */
package com.solmevia.skydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.cam.viewing.ViewingConditions;
import app.colorstate.ColorStateUtils;
import app.concurrent.CallableResultTask;
import app.concurrent.PriorityThreadFactory;
import app.state.ExtendableSavedState;

import com.solmevia.skydesign.datepicker.picker.FloatPropertyContainer;
import com.solmevia.skydesign.datepicker.picker.InactionLinearlayout;
import com.solmevia.skydesign.datepicker.picker.NumberFormatter;
import com.solmevia.skydesign.snackbar.SkySnackBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.sequences.SequencesKt;
import sequence.GeneratorSequence;

/** The snackbar view, the date-picker helpers and the other small parts, through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    @Test
    public void snackBarViewShowsItsCustomPanelUnderTheMessage() {
        // The message view's grandparent and the click view's parent show where each sits inside
        // the snackbar.
        SkySnackBarView snackBar = new SkySnackBarView(RuntimeEnvironment.getApplication(), null);
        snackBar.getTvMessage().setText("Saved");
        assertSame(snackBar, snackBar.getTvMessage().getParent().getParent());
        assertSame(snackBar.getContent(), snackBar.getTvClick().getParent());
        View custom = new View(RuntimeEnvironment.getApplication());
        snackBar.getCustomPanel().addView(custom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 40));
        // Width is exact at 480, while height is UNSPECIFIED, so the snackbar's height comes from
        // what its children need.
        snackBar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        snackBar.layout(0, 0, 480, snackBar.getMeasuredHeight());
        assertEquals(480, custom.getWidth());
        assertEquals(40, custom.getHeight());
        assertTrue(snackBar.getContent().getBottom() > 0);
        // The custom panel's top equals the content's bottom, so it is stacked directly under the
        // message area.
        assertEquals(snackBar.getContent().getBottom(), snackBar.getCustomPanel().getTop());
    }

    @Test
    public void inactionLayoutHandsTouchesToItsFirstChild() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        InactionLinearlayout layout = new InactionLinearlayout(RuntimeEnvironment.getApplication(), null);
        parent.addView(layout);
        List<Integer> seen = new ArrayList<>();
        View child = new View(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                seen.add(event.getAction());
                return false;
            }
        };
        layout.addView(child);
        long now = SystemClock.uptimeMillis();
        // The layout claims the touch even though the child returns false, and the child still
        // sees exactly one ACTION_DOWN.
        assertTrue(layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertEquals(List.of(MotionEvent.ACTION_DOWN), seen);

        // The format string pads 7 to two digits.
        assertEquals("07", new NumberFormatter("%02d").format(7));
        FloatPropertyContainer container = new FloatPropertyContainer(1f);
        container.setValue(2f);
        // After setValue(2f) the container equals a fresh one made with 2f, so equality follows
        // the stored value.
        assertEquals(new FloatPropertyContainer(2f), container);
    }

    @Test
    public void colorStatesDoubleTheAlphaForSelectionAndPress() {
        // Pressed is red at alpha 0x40 and the default is green at alpha 0x20.
        ColorStateList tint = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{0x40FF0000, 0x2000FF00});
        ColorStateList selector = ColorStateUtils.createSelectorColorStateList(tint);
        // The selected state takes the pressed colour with its alpha doubled: 0x40 becomes 0x80,
        // giving 0x80FF0000.
        assertEquals(0x80FF0000, selector.getColorForState(new int[]{android.R.attr.state_selected}, 0));
        // A null list is replaced by one whose default colour is transparent.
        assertEquals(Color.TRANSPARENT, ColorStateUtils.orEmptyColorStateList(null).getDefaultColor());
        // Enabled plus pressed counts as active; enabled alone does not.
        assertTrue(ColorStateUtils.isEnabledAndActive(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}));
        assertFalse(ColorStateUtils.isEnabledAndActive(new int[]{android.R.attr.state_enabled}));
    }

    /**
     * The task runs on a thread from the factory, and its result reaches results only through the
     * main handler.
     */
    @Test
    public void callableRunsOnAPriorityThreadAndPostsItsResult() throws Exception {
        List<String> results = new ArrayList<>();
        String[] thread = new String[1];
        CallableResultTask<String> task = new CallableResultTask<>(new Handler(Looper.getMainLooper()), () -> {
            thread[0] = Thread.currentThread().getName();
            return "done";
        }, results::add);
        Thread worker = new PriorityThreadFactory().newThread(task);
        worker.start();
        // join waits for the callable, and the looper drain then delivers the posted result;
        // without the drain results would still be empty.
        worker.join();
        ShadowLooper.idleMainLooper();
        // The callable records its own thread's name, which must be the name the factory gives its
        // threads.
        assertEquals("fonts-androidx", thread[0]);
        assertEquals(List.of("done"), results);
    }

    @Test
    public void defaultViewingConditionsMatchCam16() {
        ViewingConditions conditions = ViewingConditions.DEFAULT_VIEWING_CONDITIONS;
        // n and z are compared to three decimals, and chromatic induction must equal 0.69f
        // exactly.
        assertEquals(0.184, conditions.n, 0.001);
        assertEquals(1.909, conditions.z, 0.001);
        assertEquals(0.69f, conditions.chromaticInduction, 0f);
    }

    @Test
    public void generatorSequenceRunsUntilNull() {
        // Starts at 1 and adds 1 while the value is under 4; at 4 the next function returns null,
        // which ends the sequence after 1, 2, 3, 4.
        GeneratorSequence<Integer> sequence = new GeneratorSequence<>(() -> 1, n -> n < 4 ? n + 1 : null);
        assertEquals(List.of(1, 2, 3, 4), SequencesKt.toList(sequence));
    }

    @Test
    public void extendableSavedStateCrossesAParcel() {
        Bundle extra = new Bundle();
        extra.putInt("k", 3);
        // Writes the parcel by hand in the order the creator reads it: a null super state, an
        // entry count of 1, the keys and then the bundles.
        Parcel out = Parcel.obtain();
        out.writeParcelable(null, 0);
        out.writeInt(1);
        out.writeStringArray(new String[]{"panel"});
        out.writeTypedArray(new Bundle[]{extra}, 0);
        // The read position is reset to 0, otherwise the creator would start reading after the
        // written data.
        out.setDataPosition(0);
        ExtendableSavedState state = ExtendableSavedState.CREATOR.createFromParcel(out);
        assertEquals(3, state.values.get("panel").getInt("k"));
        Parcel again = Parcel.obtain();
        // Writes the read state back and reads it again, so the key-to-bundle map must survive the
        // state's own writeToParcel.
        state.writeToParcel(again, 0);
        again.setDataPosition(0);
        assertEquals(3, ExtendableSavedState.CREATOR.createFromParcel(again).values.get("panel").getInt("k"));
        assertNotEquals("", state.toString());
    }
}
