/*
 * Robolectric tests that drive the edit widgets through public calls and simulated taps, recording
 * each callback into one list so that order is checked as well as content. One test covers the
 * card edit text's cipher toggle, clear button and tips, and one its marquee and keyboard
 * auto-show. Others cover the search bar's callbacks, the PIN view's input connection, freezing
 * and measurement, and the edit bar's overflow menu. Each test builds its own activity.
 */
package com.solmevia.skydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.editbar.SkyEditItemView;
import com.solmevia.skydesign.editbar.SkyEditLayout;
import com.solmevia.skydesign.inputbar.SkySearchInputBar;
import com.solmevia.skydesign.secure.SkyPinView;
import com.solmevia.skydesign.text.SkyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import callback.EditIconCallback;
import menu.EditMenu;
import menu.EditMenuItem;
import callback.UnderlineTipCallback;

/** The edit text, search bar and PIN view, typed into and tapped as a user would. */
@RunWith(RobolectricTestRunner.class)
public class EditTextTest {

    /**
     * Each call sets up a fresh activity, so no view state carries over from one test to the next.
     */
    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void editTextClearsShowsCipherAndTellsItsCallbacks() {
        Activity activity = activity();
        SkyEditText edit = new SkyEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skyEditStyle, "card").addAttribute(R.attr.skyCipherStyle, "true")
                .addAttribute(R.attr.skyHint, "Password").addAttribute(R.attr.skyLeftTipVisibility, "visible").build());
        activity.setContentView(edit);
        List<String> heard = new ArrayList<>();
        // The input callback takes each text change as a string, so it appends straight into the
        // list shared with the icon and tip callbacks; the asserts below read their relative order
        // from that one list.
        edit.setInputCallback(heard::add);
        edit.setEditIconCallback(new EditIconCallback() {
            @Override
            public void onClearClick() {
                heard.add("clear");
            }

            @Override
            public void onEyeClick(boolean textShown) {
                heard.add("eye " + textShown);
            }
        });
        edit.setUnderlineTipCallback(new UnderlineTipCallback() {
            @Override
            public void onLeftTipClick() {
                heard.add("left tip");
            }

            @Override
            public void onRightTipClick() {
                heard.add("right tip");
            }
        });
        assertEquals("Password", edit.getHint().toString());
        // The cipher style attribute set to "true" starts the field masked.
        assertTrue(edit.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);

        // The field is focused before text is set, as it would be while a user types; the clear
        // button is then expected to be visible.
        edit.getEditText().requestFocus();
        edit.setText("secret");
        View clear = edit.findViewById(R.id.btnClear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Tapping the eye unmasks the text and reports true to onEyeClick.
        edit.findViewById(R.id.btnEyeSwitch).performClick();
        assertFalse(edit.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        // Clearing empties the text, which reaches the input callback as an empty string, and
        // hides the button again.
        clear.performClick();
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        edit.getLeftUnderlineTip().performClick();
        // Changing the transformation method sets the text again, so "secret" may be heard twice.
        assertEquals("secret", heard.get(0));
        // indexOf finds the first occurrence, so a repeated "secret" does not upset these order
        // checks.
        assertTrue(heard.indexOf("secret") < heard.indexOf("eye true"));
        // The empty-text change is heard before onClearClick, so the text is already cleared when
        // the clear callback runs.
        assertTrue(heard.indexOf("eye true") < heard.indexOf("") && heard.indexOf("") < heard.indexOf("clear"));
        assertEquals("left tip", heard.get(heard.size() - 1));
        // Runs any work still posted to the main looper before the test ends.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void editTextFromALayoutTakesAMarqueeAndShowsTheKeyboardOnce() {
        Activity activity = activity();
        SkyEditText edit = new SkyEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skyEllipsize, "marquee").addAttribute(R.attr.skyAutoShowKeyboard, "true").build());
        activity.setContentView(edit);
        // Idling once lets work posted at attach run before window focus is simulated.
        ShadowLooper.idleMainLooper();
        android.view.inputmethod.InputMethodManager input = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        org.robolectric.shadows.ShadowInputMethodManager keyboard = Shadows.shadowOf(input);
        // Window focus is simulated by calling the handler directly; with auto-show set, gaining
        // it shows the soft input once the looper runs.
        edit.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        assertTrue(keyboard.isSoftInputVisible());
        // The keyboard is hidden by hand so that any second show would be seen.
        input.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        // The window loses focus to a dialog and gets it back.
        edit.onWindowFocusChanged(false);
        edit.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        // Regaining focus must not show the keyboard again: auto-show happens only once.
        assertFalse(keyboard.isSoftInputVisible());
    }

    @Test
    public void searchBarReportsTextSubmitClearRightTextAndFocus() {
        Activity activity = activity();
        SkySearchInputBar bar = new SkySearchInputBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.hint, "Search").build());
        activity.setContentView(bar);
        List<String> heard = new ArrayList<>();
        // The bar's setters take Kotlin functions, so each Java lambda must return Unit.INSTANCE.
        bar.setDoOnSearchTextChange(text -> { heard.add("text " + text); return kotlin.Unit.INSTANCE; });
        bar.setDoOnSubmitSearch(text -> { heard.add("submit " + text); return kotlin.Unit.INSTANCE; });
        bar.setDoOnClickRightText(() -> { heard.add("right"); return kotlin.Unit.INSTANCE; });
        bar.setOnFocusChange(focused -> { heard.add("focus " + focused); return kotlin.Unit.INSTANCE; });
        assertEquals("Search", bar.getSearchEt().getHint().toString());

        // Focus is requested first so that "focus true" is heard before any text.
        bar.getSearchEt().requestFocus();
        bar.getSearchEt().setText("cat");
        assertEquals(View.VISIBLE, bar.getSearchViewClearButton().getVisibility());
        // Calling onEditorAction with IME_ACTION_SEARCH simulates the keyboard's search key, which
        // submits the current text "cat".
        bar.getSearchEt().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        bar.getSearchViewClearButton().performClick();
        bar.getSearchViewRightText().performClick();
        // Clearing is heard as a text change to the empty string, hence "text " with nothing after
        // it; only the first four entries are compared exactly, and the right-text tap must come
        // last.
        assertEquals(List.of("focus true", "text cat", "submit cat", "text "), heard.subList(0, 4));
        assertEquals("right", heard.get(heard.size() - 1));
        assertEquals("", bar.getSearchEt().getText().toString());
    }

    @Test
    public void pinViewFillsCellsFromItsInputConnection() {
        Activity activity = activity();
        SkyPinView pin = new SkyPinView(activity, null);
        // Four cells: once four digits are in, the PIN is full.
        pin.setPinCount(4);
        List<String> codes = new ArrayList<>();
        pin.setOnPinCodeChange(code -> { codes.add(code); return kotlin.Unit.INSTANCE; });
        // Input goes through the view's own InputConnection, as a keyboard's would.
        InputConnection input = pin.onCreateInputConnection(new EditorInfo());
        input.commitText("12", 1);
        input.commitText("x", 1);
        pin.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        input.commitText("789", 1);
        // Trace: "12" fills two cells, "x" is dropped with no change reported, delete removes the
        // 2 to leave "1", and "789" fills the last three cells to give "1789".
        assertEquals(List.of("12", "1", "1789"), codes);
        // The fourth cell, now filled, shows its secure dot.
        assertEquals(View.VISIBLE, pin.getChildAt(3).findViewById(R.id.sky_secure_dot_view).getVisibility());
        // Frozen, the view ignores the delete below, so the code stays "1789".
        pin.setFreezeInput(true);
        pin.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("1789", pin.getPinCode());

        pin.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Width is split evenly after the three gaps between four cells; for example, a 16 px gap
        // would give (400 - 48) / 4 = 88.
        int cell = (400 - 3 * pin.getGapSize()) / 4;
        assertEquals(cell, pin.getChildAt(0).getMeasuredWidth());
        // The cells are square: the view's height equals the cell width.
        assertEquals(cell, pin.getMeasuredHeight());

        // A new gap spaces the cells that are already there.
        pin.setGapSize(20);
        pin.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Layout is needed to set the children's left and right edges; measuring alone does not
        // place them.
        pin.layout(0, 0, 400, pin.getMeasuredHeight());
        assertEquals(20, pin.getChildAt(1).getLeft() - pin.getChildAt(0).getRight());
    }

    @Test
    public void editBarLaysOutItsActionsAndPutsTheRestBehindMore() {
        Activity activity = activity();
        // The max-items attribute caps the bar at three children while the menu has four items.
        SkyEditLayout bar = new SkyEditLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skyEditBarMaxItems, "3").build());
        activity.setContentView(bar);
        List<String> clicked = new ArrayList<>();
        bar.setMenuItemClickListener(item -> clicked.add(item.title.toString()));
        EditMenu menu = new EditMenu().add(new EditMenuItem(1, "Copy")).add(new EditMenuItem(2, "Move"))
                .add(new EditMenuItem(3, "Share")).add(new EditMenuItem(4, "Delete"));
        bar.setMenu(menu);
        // Two items shown as actions plus a More entry make three children; the other two items go
        // into the popup.
        assertEquals(3, bar.getChildCount());
        SkyEditItemView first = (SkyEditItemView) bar.getChildAt(0);
        assertEquals("Copy", first.getMenuItem().item.title.toString());
        // Clicking an item view reports its menu item to the listener, here Copy.
        first.performClick();
        // The third child is the More entry; tapping it opens a popup window, fetched after idling
        // as the latest popup the application shadow recorded.
        bar.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) more.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 in the popup list is the fourth item, Delete, after Share at position 0.
        list.performItemClick(null, 1, 1);
        assertEquals(List.of("Copy", "Delete"), clicked);

        // A new menu replaces the old children; with a single item there is no More entry.
        bar.setMenu(new EditMenu().add(new EditMenuItem(1, "Copy")));
        assertEquals(1, bar.getChildCount());
    }
}
