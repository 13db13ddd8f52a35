/*
 * Tests the spinner in list-dialog mode and drop-down popup mode, built from layout attributes,
 * then checks selection, callbacks, popup size and row reuse. The spinner helper makes each one
 * with entries and a prompt, pins it 200 pixels wide at the end of the screen, and drains the
 * looper so it is laid out. In dialog mode the shown dialog is reached through DialogState's
 * static fields, and in popup mode through the spinner's popup field. Native graphics mode lets
 * views measure and draw as on a device.
 */
package com.solmevia.skydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dialog.DialogState;
import app.dialog.SkyXDialogFragment;
import app.popup.TabItem;
import app.spinner.SpinnerAdapter2;
import app.spinneritem.SpinnerItem;
import app.spinneritem.SpinnerItemAdapter;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.dialog.SkyDialogListView;
import com.solmevia.skydesign.spinner.SkySpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The spinner in its list-dialog and drop-down forms, made from layout attributes as a caller would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpinnerTest {

    static SkySpinner spinner(Activity activity, int entries, String mode) {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skySpinnerEntries, "@android:array/" + activity.getResources().getResourceEntryName(entries))
                .addAttribute(android.R.attr.prompt, "@android:string/dialog_alert_title");
        if (mode != null) {
            attrs.addAttribute(R.attr.skySpinnerMode, mode);
        }
        SkySpinner spinner = new SkySpinner(activity, attrs.build());
        FrameLayout root = new FrameLayout(activity);
        // Gravity END places the spinner at the right of the screen, which the drop-down test
        // needs for its right-alignment check.
        root.addView(spinner, new FrameLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        return spinner;
    }

    /**
     * Reads the text of the spinner's current selected view, so it only works once the spinner has
     * built that view.
     */
    static String shown(SkySpinner spinner) {
        return ((TextView) spinner.getSelectedView().findViewById(R.id.sky_menu_list_item_content)).getText().toString();
    }

    @Test
    public void dialogModeChoosesARowFromTheListDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SkySpinner spinner = spinner(activity, android.R.array.emailAddressTypes, "dialog");
        List<String> heard = new ArrayList<>();
        spinner.setItemSelectionCallback(() -> heard.add("selected"));
        spinner.setOnItemClickListener((parent, view, position, id) -> heard.add("clicked " + position));
        assertFalse(spinner.isPopupMode());
        // The first entry is selected before any click.
        assertEquals("Home", shown(spinner));

        spinner.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ((SkyXDialogFragment) DialogState.controller).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(android.R.string.dialog_alert_title), ((TextView) DialogState.layout.findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals("Cancel", DialogState.layout.getNegativeBtn().getText().toString());
        SkyDialogListView list = (SkyDialogListView) DialogState.config.getCustomView();
        assertEquals(4, list.getChildCount());

        // Clicking list row 2 closes the dialog, selects position 2 and calls the selection
        // callback before the click listener, as heard shows.
        list.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertEquals(2, spinner.getSelectedItemPosition());
        assertEquals(Arrays.asList("selected", "clicked 2"), heard);
        assertEquals("Other", shown(spinner));

        // A row without an icon, reused for an item that has one, shows that icon.
        List<SpinnerItem> items = new ArrayList<>(List.of(new SpinnerItem(new TabItem("Plain", false)),
                new SpinnerItem(new TabItem("Starred", false))));
        items.get(1).tabItem.icon = new android.graphics.drawable.ColorDrawable(0xFFFF0000);
        SpinnerAdapter2 rows = new SpinnerAdapter2(activity, items);
        // The row built for item 0, which has no icon, is passed back as the convert view for item
        // 1, so the adapter must make the icon visible again on reuse.
        View row = rows.getDropDownView(1, rows.getDropDownView(0, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.sky_menu_list_item_icon).getVisibility());
    }

    @Test
    public void dropDownModeOpensASpringPopupOfAtMostTenRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkySpinner spinner = spinner(activity, android.R.array.phoneTypes, null);
        List<SpinnerItem> items = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            items.add(new SpinnerItem(new TabItem("Size " + i, false)));
        }
        // Twelve items replace the attribute entries so the popup has more rows than it shows at
        // once.
        spinner.setAdapter(new SpinnerItemAdapter(activity, items));
        List<Integer> clicked = new ArrayList<>();
        spinner.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        assertTrue(spinner.isPopupMode());

        spinner.performClick();
        // One second of looper time lets the popup's opening animation finish before its size and
        // scale are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SkySpinner.SpinnerPopup popup = spinner.popup;
        assertTrue(popup.isShowing());
        assertEquals(101, popup.pivotMode);
        // The popup's width stays inside its own minimum and maximum.
        assertTrue(popup.getWidth() >= popup.minWidth && popup.getWidth() <= popup.maxWidth);
        // Right-aligned: its right edge sits the popup offset in from the right of the screen.
        android.view.WindowManager.LayoutParams window = (android.view.WindowManager.LayoutParams) popup.contentView.getRootView().getLayoutParams();
        int offset = activity.getResources().getDimensionPixelOffset(R.dimen.solmevia_popup_window_xoff);
        // The popup's right edge, window x plus width, is the screen's right edge less the offset
        // dimension.
        assertEquals(popup.decorViewRect.right - offset, window.x + popup.getWidth());
        ListView list = popup.getListView();
        int row = list.getChildAt(0).getHeight();
        // Of the 12 rows only ten fit: the height is ten row heights plus the list padding above
        // and below.
        assertEquals(10 * row + 2 * popup.listPadding, popup.getHeight());
        assertEquals(1f, popup.contentView.getScaleX(), 0.01f);
        // At the top of the list the top fade is hidden and the bottom fade shows that more rows
        // follow.
        assertEquals(View.GONE, popup.alphaViewTop.getVisibility());
        assertEquals(View.VISIBLE, popup.alphaViewBottom.getVisibility());

        // Clicking row 3 closes the popup, selects position 3 and marks only that item clickable.
        list.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(popup.isShowing());
        assertEquals(3, spinner.getSelectedItemPosition());
        assertEquals(Arrays.asList(3), clicked);
        assertEquals("Size 3", shown(spinner));
        assertTrue(items.get(3).tabItem.clickable);
        assertFalse(items.get(0).tabItem.clickable);

        // A row of fixed height followed by rows that wrap their content: each keeps its own.
        spinner.setAdapter(new android.widget.BaseAdapter() {
            public int getCount() { return 3; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = new View(parent.getContext());
                view.setMinimumHeight(30);
                view.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        position == 0 ? 200 : ViewGroup.LayoutParams.WRAP_CONTENT));
                return view;
            }
        });
        spinner.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 200 + 30 + 30 = 260, so each row is measured at its own height and not at the first
        // row's.
        assertEquals(260, popup.getHeight());
    }
}
