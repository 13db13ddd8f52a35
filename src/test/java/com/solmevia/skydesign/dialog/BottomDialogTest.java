/*
 * Drives the bottom dialog the way a calling app does: fill a SkyDialogConfig, put it with a
 * context into DialogState's static fields, call DialogState.show, then read back the dialog, its
 * SkyDialogLayout and the recorded callbacks. The show helper idles the main looper so the dialog
 * exists before any check, and it reads the dialog from whichever controller type DialogState
 * made. The later tests pass a SkyDialogRecyclerview as the custom view, so list layout, choice
 * state, the divider and item spacing are checked inside a shown dialog. Because DialogState is
 * static, each test sets every field it relies on.
 */
package com.solmevia.skydesign.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DialogState;
import app.dialog.SkySpinnerDialogFragment;
import app.dialog.SkyXDialogFragment;
import callback.MultiChoiceCallback;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.text.SkyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bottom dialog, shown from an Activity through DialogState as a caller would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BottomDialogTest {

    /** A caller's own activity, as an app that uses the library writes it. */
    public static class CallerActivity extends AppCompatActivity {
        /**
         * The theme is set before super.onCreate so the AppCompat activity starts with an
         * AppCompat theme.
         */
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * The looper idle lets the controller create and show its dialog. The first test expects a
     * SkyXDialogFragment from an AppCompatActivity and the second a SkySpinnerDialogFragment from
     * a plain Activity, so both controller types are handled.
     */
    static Dialog show(Activity activity, SkyDialogConfig config) {
        DialogState.context = activity;
        DialogState.config = config;
        DialogState.show();
        ShadowLooper.idleMainLooper();
        return DialogState.controller instanceof SkyXDialogFragment
                ? ((SkyXDialogFragment) DialogState.controller).getDialog()
                : ((SkySpinnerDialogFragment) DialogState.controller).getDialog();
    }

    /**
     * The adapter goes in through setCustomAdapter; the tests then find it wrapped in a
     * ConcatAdapter once the dialog shows.
     */
    static SkyDialogRecyclerview<String> list(Activity activity, SkyDialogChoiceAdapter<String> adapter) {
        SkyDialogRecyclerview<String> list = new SkyDialogRecyclerview<>(activity);
        list.setCustomAdapter(adapter);
        return list;
    }

    /**
     * The view holder exists only for rows that are laid out, so callers pass only rows visible at
     * that moment.
     */
    static CompoundButton checked(RecyclerView list, int id, int row) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /**
     * Taps on a row go to the row's item view; the looper idle lets the resulting updates run
     * before the checks.
     */
    static void tapRow(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void alertDialogShowsTextButtonsAndReachesTheCaller() {
        FragmentActivity activity = Robolectric.buildActivity(CallerActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        SkyDialogConfig config = new SkyDialogConfig();
        config.setStrTitle("Delete");
        config.setStrMessage("Remove the item?");
        config.setStrPositive("Delete");
        config.setStrNegative("Keep");
        config.setPositiveButtonListener(() -> heard.add("positive"));
        config.setNegativeButtonListener(() -> heard.add("negative"));
        // With close-on-negative off, a negative click should run its listener and leave the
        // dialog open.
        config.setCloseWhenClickNeg(false);
        // The static callbacks record the show, dismiss and key events alongside the button
        // listeners, so the final list proves their order.
        DialogState.showCallback = () -> heard.add("show");
        DialogState.dismissCallback = () -> heard.add("dismiss");
        DialogState.keyListener = (d, keyCode, event) -> heard.add("key " + keyCode);

        Dialog dialog = show(activity, config);

        assertTrue(DialogState.controller instanceof SkyXDialogFragment);
        assertTrue(dialog.isShowing());
        SkyDialogLayout layout = DialogState.layout;
        assertEquals("Delete", ((TextView) layout.findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals("Remove the item?", ((TextView) layout.findViewById(R.id.dialogMessage)).getText().toString());
        LinearLayout buttons = layout.findViewById(R.id.buttonPanel);
        // With a title and two buttons, the buttons stack vertically, positive above negative.
        assertEquals(LinearLayout.VERTICAL, buttons.getOrientation());
        assertSame(layout.getPositiveBtn(), buttons.getChildAt(0));
        assertSame(layout.getNegativeBtn(), buttons.getChildAt(1));
        // The default setup uses the bottom-dialog window animation and turns off cancel on
        // outside touch; at this point only the show callback has fired.
        assertEquals(R.style.SkyAlertDialog_BottomDialog, dialog.getWindow().getAttributes().windowAnimations);
        assertFalse(Shadows.shadowOf(dialog).isCancelableOnTouchOutside());
        assertEquals(Arrays.asList("show"), heard);

        // The volume-up key reaches keyListener before either button is clicked.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        layout.getNegativeBtn().performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());

        // The positive click closes the dialog, and dismissal clears the config's title and the
        // controller.
        layout.getPositiveBtn().performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("show", "key " + KeyEvent.KEYCODE_VOLUME_UP, "negative", "positive", "dismiss"), heard);
        assertNull(config.getStrTitle());
        assertNull(DialogState.controller);
    }

    @Test
    public void plainActivityGetsHorizontalButtonsAndKeepsAnUncancelableDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyDialogConfig config = new SkyDialogConfig();
        config.setStrMessage("Saved");
        config.setStrPositive("OK");
        config.setStrNeutral("Later");
        config.setStrNegative("No");
        // Turning off forced vertical buttons puts them in one row in the order negative, neutral,
        // positive.
        config.setForceButtonVertical(false);
        // Cancelable is off while cancel on outside touch is on: the shadow reports the
        // outside-touch setting, yet a back press leaves the dialog open.
        config.setCancelable(false);
        config.setCanTouchOutsideCancel(true);

        Dialog dialog = show(activity, config);

        assertTrue(DialogState.controller instanceof SkySpinnerDialogFragment);
        SkyDialogLayout layout = DialogState.layout;
        assertEquals(View.GONE, layout.findViewById(R.id.dialogTitle).getVisibility());
        LinearLayout buttons = layout.findViewById(R.id.buttonPanel);
        assertEquals(LinearLayout.HORIZONTAL, buttons.getOrientation());
        assertSame(layout.getNegativeBtn(), buttons.getChildAt(0));
        assertSame(layout.getNeutralBtn(), buttons.getChildAt(1));
        assertSame(layout.getPositiveBtn(), buttons.getChildAt(2));
        assertTrue(Shadows.shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // A neutral click still closes the dialog.
        layout.getNeutralBtn().performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customViewsGoIntoTheContentAreaAndAnEditTextUsesTheKeyboardAnimation() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A SkyEditText passed as the custom view is picked up as the layout's edit text and
        // placed in the content area, and the window switches to the keyboard animation.
        SkyEditText edit = new SkyEditText(activity, null);
        SkyDialogConfig config = new SkyDialogConfig();
        config.setStrTitle("Name");
        config.setCustomView(edit);

        Dialog dialog = show(activity, config);

        assertSame(edit, DialogState.layout.getEditText());
        assertSame(DialogState.layout.findViewById(R.id.dialogContentLayout), edit.getParent());
        assertEquals(R.style.SkyAlertDialog_BottomDialogWithKeyboard, dialog.getWindow().getAttributes().windowAnimations);
        // The first dialog is dismissed and the looper idled before the second one is shown
        // through the same static state.
        dialog.dismiss();
        ShadowLooper.idleMainLooper();

        SkyDialogConfig byLayout = new SkyDialogConfig();
        // Given a layout resource instead of a view, the dialog inflates it as the second child of
        // the content area, after the one child already there.
        byLayout.setCustomLayoutResId(R.layout.sky_preference_spinner_item);
        show(activity, byLayout);
        LinearLayout content = DialogState.layout.findViewById(R.id.dialogContentLayout);
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(1).findViewById(R.id.sky_menu_list_item_content) != null);
    }

    @Test
    public void listDialogPutsTheMessageInTheListAndSingleChoiceMovesTheCheck() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            rows.add("Row " + i);
        }
        // Thirty rows in single-choice mode, where the third argument 0 leaves the first data row
        // checked.
        SkyDialogChoiceAdapter<String> adapter = new SkyDialogChoiceAdapter<>(rows, SkyDialogChoiceAdapter.ItemMode.SINGLE_CHOICE, 0);
        SkyDialogRecyclerview<String> list = list(activity, adapter);
        SkyDialogConfig config = new SkyDialogConfig();
        config.setStrTitle("Pick one");
        config.setStrMessage("Rows to choose from");
        config.setCustomView(list);

        show(activity, config);

        // The message moves into the list: 1 header plus 30 rows gives 31 items, the message view
        // is the list's first child, and data row 0 is at adapter position 1.
        assertTrue(list.getAdapter() instanceof ConcatAdapter);
        assertEquals(31, list.getAdapter().getItemCount());
        assertSame(DialogState.layout.findViewById(R.id.dialogMessage), list.getChildAt(0));
        assertTrue(list.getHeight() > 0);
        // The list is given a real height, never taller than the dialog's list maximum.
        assertTrue(list.getHeight() <= activity.getResources().getDimension(R.dimen.sky_alert_dialog_list_view_max_height));
        assertTrue(checked(list, R.id.radio, 1).isChecked());

        // Adapter position 3 is data row 2; tapping it moves the single check there from position
        // 1.
        tapRow(list, 3);
        assertEquals(2, adapter.selectedCount);
        assertTrue(checked(list, R.id.radio, 3).isChecked());
        assertFalse(checked(list, R.id.radio, 1).isChecked());

        // The title divider shows only while the list is scrolled away from its top.
        View divider = DialogState.layout.findViewById(R.id.titleDivider);
        assertEquals(View.GONE, divider.getVisibility());
        list.scrollBy(0, 200);
        assertEquals(View.VISIBLE, divider.getVisibility());
        list.scrollBy(0, -200);
        assertEquals(View.GONE, divider.getVisibility());

        // The last row keeps a gap above the buttons.
        list.scrollToPosition(30);
        ShadowLooper.idleMainLooper();
        Rect gap = new Rect();
        // The first item decoration gives the last row, at adapter position 30, a bottom offset
        // equal to the button-panel divider margin.
        list.getItemDecorationAt(0).getItemOffsets(gap, list.findViewHolderForAdapterPosition(30).itemView, list, new RecyclerView.State());
        assertEquals((int) activity.getResources().getDimension(R.dimen.sky_dialog_button_panel_divider_margin_top), gap.bottom);
    }

    @Test
    public void multiChoiceStopsAtItsLimitAndTellsTheCallback() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SkyDialogChoiceAdapter<String> adapter = new SkyDialogChoiceAdapter<>(
                Arrays.asList("A", "B", "C", "D"), SkyDialogChoiceAdapter.ItemMode.MULTI_CHOICE, 0);
        SkyDialogRecyclerview<String> list = list(activity, adapter);
        List<String> heard = new ArrayList<>();
        // A limit of zero is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> list.setChoiceLimit(0));
        list.setChoiceLimit(2);
        list.setMultiChoiceCallback(new MultiChoiceCallback() {
            @Override
            public void onLimitReached() {
                heard.add("limit");
            }

            @Override
            public void onSelectionChanged() {
                heard.add("changed");
            }
        });
        SkyDialogConfig config = new SkyDialogConfig();
        config.setStrMessage("Up to two");
        config.setCustomView(list);
        show(activity, config);

        // Rows 1 to 4 are A to D, and A starts checked. Tapping B makes two checked ("changed");
        // tapping C then hits the limit of 2 ("limit"), so C stays unchecked. Tapping A unchecks
        // it ("changed"), and tapping C again now checks it ("changed"), leaving data positions 1
        // and 2.
        tapRow(list, 2);
        tapRow(list, 3);
        assertFalse(checked(list, R.id.checkbox, 3).isChecked());
        tapRow(list, 1);
        tapRow(list, 3);

        assertArrayEquals(new int[] {1, 2}, adapter.checkedPositions);
        assertTrue(checked(list, R.id.checkbox, 3).isChecked());
        assertEquals(Arrays.asList("changed", "limit", "changed", "changed"), heard);
    }
}
