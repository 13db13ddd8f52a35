/*
 * Tests the round-corner, touch-effect, check and badge views by building them with layout
 * attributes, drawing them into bitmaps and reading pixel colours. The create, drawn and call
 * helpers give every view a 100 by 100 pixel frame, render it and reach setters by reflection, so
 * one loop can run the same checks on each round class. Native graphics mode makes Robolectric
 * actually rasterize, which every pixel assertion needs. Pixel (1,1) sits in a corner, (50,1) on
 * the top edge and (50,50) in the centre, so corner clipping, stroke and fill are each tested
 * apart.
 */
package com.solmevia.skydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.badge.BadgeView;
import com.solmevia.skydesign.checkbox.SkyCheckBox;
import com.solmevia.skydesign.checkbox.SkyRadioButton;
import com.solmevia.skydesign.round.layout.*;
import com.solmevia.skydesign.round.layout.policy.RoundCircleType;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectButton;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectImageView;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Round, touch-effect, check and badge views, built with the attributes a layout gives them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundViewsTest {
    /**
     * Every round view class the loop checks; each must have a public (Context, AttributeSet)
     * constructor and public setters taking exactly the parameter types used in call.
     */
    static final Class<?>[] ROUND = {SkyRoundCircleButton.class, SkyRoundCircleConstraintLayout.class,
            SkyRoundCircleFrameLayout.class, SkyRoundCircleImageView.class, SkyRoundCircleLinearLayout.class,
            SkyRoundCircleTextView.class, SkyRoundCircleViewGroup.class, SkyRoundCircleNestedScrollView.class,
            SkyRoundCircleRecyclerView.class, SkyRoundCircleRelativeLayout.class, SkyRoundCircleScrollView.class,
            SkyRoundCircleView.class};

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the view through its (Context, AttributeSet) constructor, then measures and lays it
     * out at exactly 100 by 100 so drawing has real bounds; a view left unlaid-out would draw into
     * a zero-size area.
     */
    static <T extends View> T create(Class<T> type, AttributeSet attrs) throws Exception {
        T view = type.getConstructor(Context.class, AttributeSet.class).newInstance(context(), attrs);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        return view;
    }

    /**
     * Draws the view into a fresh 100 by 100 bitmap, which starts fully transparent, so any pixel
     * the view leaves unpainted has alpha 0.
     */
    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Finds a public method with exactly this parameter type (int.class does not match Integer),
     * and reflection unboxes the value when invoking it.
     */
    static Object call(View view, String name, Class<?> type, Object value) throws Exception {
        return view.getClass().getMethod(name, type).invoke(view, value);
    }

    @Test
    public void everyRoundViewClipsItsCornersAndDrawsItsStroke() throws Exception {
        // Each pass checks rounded corners with a red stroke, then a square top-left corner with a
        // green stroke, then a full circle with no stroke.
        for (Class<?> type : ROUND) {
            AttributeSet attrs = Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.skyRadius, "20px")
                    .addAttribute(R.attr.skyStrokeColor, "#FFFF0000")
                    .addAttribute(R.attr.skyStrokeWidth, "4px").build();
            View view = create(type.asSubclass(View.class), attrs);
            view.setBackgroundColor(Color.BLUE);
            Bitmap bitmap = drawn(view);
            String name = type.getSimpleName();
            // With a 20px radius the pixel at (1,1) lies outside the rounded corner, so it must
            // stay transparent.
            assertEquals(name, 0, Color.alpha(bitmap.getPixel(1, 1)));
            assertEquals(name, Color.BLUE, bitmap.getPixel(50, 50));
            // (50,1) lies inside the 4px stroke along the top edge, so it shows the stroke colour
            // and not the blue fill.
            assertEquals(name, Color.RED, bitmap.getPixel(50, 1));

            call(view, "setStrokeColor", int.class, Color.GREEN);
            call(view, "setTopLeftRadius", float.class, 0f);
            bitmap = drawn(view);
            // With the top-left radius at 0 that corner is square, so (1,1) now falls on the
            // stroke and shows the new green.
            assertEquals(name, Color.GREEN, bitmap.getPixel(1, 1));
            // The bottom-right corner keeps its 20px radius, so (98,98) stays clipped.
            assertEquals(name, 0, Color.alpha(bitmap.getPixel(98, 98)));

            call(view, "setStrokeWidth", int.class, 0);
            call(view, "setRoundType", RoundCircleType.class, RoundCircleType.CIRCLE);
            bitmap = drawn(view);
            // The circle has radius 50 about (50,50); (8,8) is about 59 pixels from the centre, so
            // it is outside and clipped.
            assertEquals(name, 0, Color.alpha(bitmap.getPixel(8, 8)));
            // (50,1) is 49 pixels from the centre, inside the circle, and with a zero stroke width
            // it shows the blue fill.
            assertEquals(name, Color.BLUE, bitmap.getPixel(50, 1));
        }
    }

    /**
     * With null attributes the button should still get a background and be focusable from the
     * theme's button style.
     */
    @Test
    public void roundButtonFromALayoutTakesTheThemesButtonStyle() throws Exception {
        SkyRoundCircleButton button = create(SkyRoundCircleButton.class, null);
        assertNotNull(button.getBackground());
        assertTrue(button.isFocusable());
    }

    @Test
    public void radiusSettersReachEveryCorner() throws Exception {
        SkyRoundCircleImageView image = create(SkyRoundCircleImageView.class, null);
        image.setBackgroundColor(Color.BLUE);
        // By the assertions the four radii go top-left, top-right, bottom-right, bottom-left: the
        // 0 corners stay filled and the 30 corners are clipped.
        image.setCornerRadii(0f, 30f, 0f, 30f);
        Bitmap bitmap = drawn(image);
        assertEquals(Color.BLUE, bitmap.getPixel(1, 1));
        assertEquals(0, Color.alpha(bitmap.getPixel(98, 1)));
        assertEquals(Color.BLUE, bitmap.getPixel(98, 98));
        assertEquals(0, Color.alpha(bitmap.getPixel(1, 98)));

        SkyRoundCircleFrameLayout frame = create(SkyRoundCircleFrameLayout.class, null);
        frame.setBackgroundColor(Color.BLUE);
        // setRadius rounds all four corners, and the three later setters square all but the
        // top-left, so only (1,1) is clipped.
        frame.setRadius(30f);
        frame.setBottomRightRadius(0f);
        frame.setBottomLeftRadius(0f);
        frame.setTopRightRadius(0f);
        bitmap = drawn(frame);
        assertEquals(0, Color.alpha(bitmap.getPixel(1, 1)));
        assertEquals(Color.BLUE, bitmap.getPixel(98, 98));
    }

    /**
     * A white background read at the centre must lose red while pressed, which shows an overlay is
     * drawn; the click check shows the effect does not swallow clicks.
     */
    @Test
    public void touchEffectViewsDarkenWhilePressedAndStillClick() throws Exception {
        View[] views = {create(SkyTouchEffectImageView.class, null), create(SkyTouchEffectButton.class, null),
                create(SkyTouchEffectLinearLayout.class, null)};
        for (View view : views) {
            view.setBackgroundColor(Color.WHITE);
            int idle = drawn(view).getPixel(50, 50);
            view.setPressed(true);
            int pressed = drawn(view).getPixel(50, 50);
            assertTrue(view.getClass().getSimpleName(), Color.red(pressed) < Color.red(idle));
            boolean[] clicked = {false};
            view.setOnClickListener(v -> clicked[0] = true);
            assertTrue(view.performClick() && clicked[0]);
        }
    }

    /**
     * Sets the state, draws the drawable at its intrinsic size and returns the centre pixel;
     * Bitmap.createBitmap throws if either intrinsic size is 0 or less.
     */
    static int color(Drawable drawable, int[] state) {
        drawable.setState(state);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void checkBoxAndRadioButtonShowTheirStatesAtTheirSizeAndPlace() throws Exception {
        // The 48 by 36 pixel attributes must become the button drawable's intrinsic size.
        SkyCheckBox box = new SkyCheckBox(context(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skyButtonWidth, "48px").addAttribute(R.attr.skyButtonHeight, "36px").build());
        Drawable button = box.getButtonDrawable();
        assertEquals(48, button.getIntrinsicWidth());
        assertEquals(36, button.getIntrinsicHeight());
        // Checked, unchecked and disabled are told apart by states; an empty state array stands
        // for disabled because it lacks state_enabled.
        int checked = color(button, new int[]{android.R.attr.state_enabled, android.R.attr.state_checked});
        int unchecked = color(button, new int[]{android.R.attr.state_enabled});
        int disabled = color(button, new int[]{});
        assertTrue(checked != unchecked && unchecked != disabled && checked != disabled);
        box.setEnabled(false);
        // A disabled box is also faded to 0.3 alpha on the whole view.
        assertEquals(0.3f, box.getAlpha(), 0.001f);

        SkyRadioButton radio = new SkyRadioButton(context(), null);
        // Compound drawables come back in left, top, right, bottom order, so index 2 is the icon's
        // default place on the right.
        assertNotNull(radio.getCompoundDrawables()[2]);
        SkyRadioButton left = new SkyRadioButton(context(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skyIconLocation, "left").build());
        // With icon location left the icon moves to index 0 and the right slot is empty.
        assertNotNull(left.getCompoundDrawables()[0]);
        assertNull(left.getCompoundDrawables()[2]);
        Drawable icon = left.getCompoundDrawables()[0];
        assertTrue(color(icon, new int[]{android.R.attr.state_enabled, android.R.attr.state_checked})
                != color(icon, new int[]{android.R.attr.state_enabled}));
    }

    /**
     * Measures the badge for a zero count, counts of one, two and three digits, and a text, then
     * draws it.
     */
    @Test
    public void badgeSizesItselfToItsCountOrTextAndDrawsIt() throws Exception {
        BadgeView badge = new BadgeView(context(), null);
        int[] widths = new int[5];
        Object[] shown = {0, 7, 42, 100, "new"};
        for (int i = 0; i < shown.length; i++) {
            if (shown[i] instanceof String) {
                badge.setText((String) shown[i]);
            } else {
                badge.setCount((Integer) shown[i]);
            }
            // Zero measure specs are UNSPECIFIED, so the badge reports the size it wants for its
            // content.
            badge.measure(0, 0);
            widths[i] = badge.getMeasuredWidth();
        }
        // By the assertions a count of 0 gives an 8px dot, 7 gives 16, 42 gives 24, 100 gives 30,
        // and the text gives 24.
        assertEquals(8, widths[0]);
        assertEquals(16, widths[1]);
        assertEquals(24, widths[2]);
        assertEquals(30, widths[3]);
        assertEquals(24, widths[4]);
        badge.setText("");
        badge.setCount(0);
        badge.measure(0, 0);
        // Laid out at 8 by 16, the measured size for an empty badge, so the pixel checks see the
        // dot as it would be placed.
        badge.layout(0, 0, 8, 16);
        Bitmap dot = Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(dot));
        // A round dot 8 across in the middle of the 8 x 16 view, nothing above or below it.
        assertEquals(16, badge.getMeasuredHeight());
        // (4,8) is the dot's centre and (4,5) is 3 pixels above it, both inside a dot 8 across, so
        // both show the badge colour.
        assertEquals(0xFFE53935, dot.getPixel(4, 8));
        assertEquals(0xFFE53935, dot.getPixel(4, 5));
        // (4,2) and (4,13) are 6 and 5 pixels from the centre, beyond the dot's radius of 4, so
        // they stay transparent.
        assertEquals(0, dot.getPixel(4, 2));
        assertEquals(0, dot.getPixel(4, 13));
        badge.setCount(5);
        // With a count of 5 the 16 by 16 badge is filled up to (8,1) near its top edge.
        badge.layout(0, 0, 16, 16);
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(bitmap));
        assertEquals(0xFFE53935, bitmap.getPixel(8, 1));
    }
}
