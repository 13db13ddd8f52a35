/*
 * Checks the landscape scientific keys of the running activity, with the land qualifier choosing
 * the landscape layout. Most cases go through evaluate, which clears with ac, taps the keys and
 * then equals, so no expression carries over. The ans and memory cases tap keys directly because
 * they depend on state kept between presses. The expected strings show the display's formatting:
 * grouping commas, fourteen decimals for pi and e, and e notation for 1×10^-20.
 */
package com.solmevia.skycalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The landscape keys, tapped through the running activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ScientificKeysTest {
    MainActivity activity;

    String press(String... keys) {
        return MainActivityTest.press(activity, keys);
    }

    /** Clears, taps the keys and "=", and returns the result. */
    String evaluate(String... keys) {
        press("ac");
        press(keys);
        // The returned text is the display after equals, the result of the whole expression.
        return press("equal");
    }

    @Before
    public void start() throws Exception {
        activity = StartApp.launch();
    }

    @Test
    public void powerRootAndExponent() {
        // 2 yx 10 is 2^10 = 1024, shown with a grouping comma.
        assertEquals("1,024", evaluate("digit2", "yx", "digit1", "digit0"));
        // x_sqrt_y takes the first number as the root index, so the cube root of 27 is 3.
        assertEquals("3", evaluate("digit3", "x_sqrt_y", "digit2", "digit7"));
        // ee scales by a power of ten. A neg after the exponent digits negates the exponent,
        // giving 1×10^-20.
        assertEquals("1,000", evaluate("digit1", "ee", "digit3"));
        assertEquals("1e-20", evaluate("digit1", "ee", "digit2", "digit0", "neg"));
    }

    @Test
    public void postfixOperators() {
        // The mod key turns 50 into 0.5, a division by 100.
        assertEquals("0.5", evaluate("digit5", "digit0", "mod"));
        assertEquals("0.25", evaluate("digit4", "reci"));
        assertEquals("9", evaluate("digit3", "x2"));
        assertEquals("8", evaluate("digit2", "x3"));
        // fac gives 5! = 120.
        assertEquals("120", evaluate("digit5", "fac"));
    }

    @Test
    public void functions() {
        assertEquals("3", evaluate("sqrt", "digit9"));
        assertEquals("2", evaluate("log", "digit1", "digit0", "digit0"));
        assertEquals("0", evaluate("ln", "digit1"));
        // Angles default to degrees: sin 30 and cos 60 come out exactly 0.5, and tan 45 exactly 1.
        assertEquals("0.5", evaluate("sin", "digit3", "digit0"));
        assertEquals("0.5", evaluate("cos", "digit6", "digit0"));
        assertEquals("1", evaluate("tan", "digit4", "digit5"));
        // ex raises e to the operand, so e^1 is shown with fourteen decimals.
        assertEquals("2.71828182845905", evaluate("ex", "digit1"));
        assertEquals("0", evaluate("sinh", "digit0"));
        assertEquals("1", evaluate("cosh", "digit0"));
        assertEquals("0", evaluate("tanh", "digit0"));
        // second is pressed once, before the inverse, base-2 and twoc keys used below.
        press("second");
        assertEquals("3", evaluate("log2x", "digit8"));
        // Inverse trigonometric results are in degrees: asin 1 is 90, acos 1 is 0 and atan 1 is
        // 45.
        assertEquals("90", evaluate("sin_reci", "digit1"));
        assertEquals("0", evaluate("cos_reci", "digit1"));
        assertEquals("45", evaluate("tan_reci", "digit1"));
        assertEquals("0", evaluate("sinh_reci", "digit0"));
        // cosh_reci of 1 is 0 because cosh 0 = 1.
        assertEquals("0", evaluate("cosh_reci", "digit1"));
        assertEquals("0", evaluate("tanh_reci", "digit0"));
        // twoc raises 2 to the operand, 2^3 = 8.
        assertEquals("8", evaluate("twoc", "digit3"));
    }

    @Test
    public void radAndDegSwitchTheAngleAndTheIndicator() {
        // In degrees sin 90 is 1 and the indicator shows ic_deg. After rad the indicator shows
        // ic_rad, the deg key appears, and sin 90 treats 90 as radians, about 0.894.
        assertEquals("1", evaluate("sin", "digit9", "digit0"));
        assertEquals(R.drawable.ic_deg, shadowOf(((ImageView) activity.findViewById(R.id.rad_deg)).getDrawable()).getCreatedFromResId());
        press("rad");
        assertEquals(R.drawable.ic_rad, shadowOf(((ImageView) activity.findViewById(R.id.rad_deg)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deg).getVisibility());
        assertEquals("0.89399666360056", evaluate("sin", "digit9", "digit0"));
        press("deg");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rad).getVisibility());
    }

    @Test
    public void degreeSpecialAnglesIgnoreScaleAndSign() {
        // 90.0 and −90 still count as right angles: cos gives exactly 0 and tan gives Error.
        assertEquals("0", evaluate("cos", "digit9", "digit0", "dot", "digit0"));
        assertEquals("0", evaluate("cos", "neg", "digit9", "digit0"));
        assertEquals("Error", evaluate("tan", "digit9", "digit0", "dot", "digit0"));
        assertEquals("Error", evaluate("tan", "neg", "digit9", "digit0"));
    }

    @Test
    public void parenthesesCloseAtEqualsAndAnUnmatchedOneIsAnError() {
        // (2+3)×4 = 20 shows the parentheses override precedence.
        assertEquals("20", evaluate("leftparen", "digit2", "add", "digit3", "rightparen", "mul", "digit4"));
        // A parenthesis left open is closed by equals, so the result is 5.
        assertEquals("5", evaluate("leftparen", "digit2", "add", "digit3"));
        // A number before a parenthesis multiplies it: 2(3) = 6.
        assertEquals("6", evaluate("digit2", "leftparen", "digit3", "rightparen"));
        // A closing parenthesis with no opener gives Error.
        assertEquals("Error", evaluate("digit2", "rightparen"));
    }

    @Test
    public void piRandomAndAns() {
        assertEquals("3.14159265358979", evaluate("pi"));
        // rand's display always starts with "0.", so the value is below 1 as shown.
        String random = evaluate("rand");
        assertTrue(random, random.startsWith("0."));
        // After 2+3 = 5, an operator first continues from that answer: 5×2 = 10.
        press("ac", "digit2", "add", "digit3", "equal");
        assertEquals("10", press("mul", "digit2", "equal"));
    }

    @Test
    public void memoryKeysAddSubtractRecallAndClear() {
        // M+ adds the shown number to memory, so 5 and 3 are recalled as 8 after ac. M− of 2 then
        // leaves 6.
        press("digit5", "madd", "digit3", "madd", "ac");
        assertEquals("8", press("mr"));
        assertEquals("6", press("ac", "digit2", "mminus", "ac", "mr"));
        // After mc, mr leaves the typed 4 on the display.
        press("mc", "ac", "digit4");
        assertEquals("4", press("mr"));
    }

}
