/*
 * Tests custom preference rows by showing them in a real preference list under Robolectric and
 * reading back the bound row views. The nested Screen fragment builds the screen in code, so each
 * test can address rows by adapter position: the card is 0, its four children are 1 to 4, the
 * spinner category is 5 and its two spinners are 6 and 7. The setup adds the fragment, drains the
 * main looper and lays the list out tall enough for every row to be bound. The teardown drains the
 * looper again so nothing posted by one test runs in the next.
 */
package com.solmevia.skydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.preference.SkyBadgePreference;
import com.solmevia.skydesign.preference.SkyCenterTextPreference;
import com.solmevia.skydesign.preference.SkyMultiPreference;
import com.solmevia.skydesign.preference.SkyPreferenceCard;
import com.solmevia.skydesign.preference.SkyPreferenceSpace;
import com.solmevia.skydesign.preference.SkyPreferenceSpinnerCategory;
import com.solmevia.skydesign.preference.SkyPreferenceSpinnerDialog;
import com.solmevia.skydesign.preference.SkyPreferenceSpinnerPopup;
import com.solmevia.skydesign.preference.SkySwitchPreferenceLinearLayout;
import com.solmevia.skydesign.preference.internal.PreferenceImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Each preference in a PreferenceScreen that a PreferenceFragmentCompat shows. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /**
     * Preference fragment that builds its whole screen in onCreatePreferences instead of inflating
     * XML, using attribute sets built in the test to set the text, title, gap and entries each row
     * reads.
     */
    public static final class Screen extends PreferenceFragmentCompat {
        /**
         * Kept so a test can set the listener the category passes on to its spinner children; it
         * is set when onCreatePreferences runs during commitNow.
         */
        SkyPreferenceSpinnerCategory category;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            Context context = getPreferenceManager().getContext();
            // The screen is created from the preference manager's context so the preferences
            // inflate their layouts with the fragment's theme.
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
            SkyPreferenceCard card = new SkyPreferenceCard(context, null);
            card.setTitle("Card");
            screen.addPreference(card);
            // The card is added to the screen before it gets children, so each child attaches to a
            // group that already belongs to the screen's hierarchy.
            card.addPreference(new SkyBadgePreference(context, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.skyPreferenceText, "New").build()));
            card.addPreference(new SkyMultiPreference(context, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.skyPreferenceText, "3 chosen").build()));
            card.addPreference(new SkyCenterTextPreference(context, Robolectric.buildAttributeSet()
                    .addAttribute(android.R.attr.title, "Centred").build()));
            // A 30px gap, which rowsShowTheirTextTitleAndGap expects as row 4's height.
            card.addPreference(new SkyPreferenceSpace(context, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.skyPreferenceSpace, "30px").build()));
            category = new SkyPreferenceSpinnerCategory(context, null);
            screen.addPreference(category);
            // Dialog spinner reading the platform entries attribute; the test expects 4 rows from
            // this array.
            category.addPreference(new SkyPreferenceSpinnerDialog(context, Robolectric.buildAttributeSet()
                    .addAttribute(android.R.attr.title, "Angle unit")
                    .addAttribute(android.R.attr.entries, "@android:array/emailAddressTypes").build()));
            // Popup spinner reading the library's own entries attribute from the same array, so
            // both spinners offer the same 4 choices.
            category.addPreference(new SkyPreferenceSpinnerPopup(context, Robolectric.buildAttributeSet()
                    .addAttribute(android.R.attr.title, "Angle unit")
                    .addAttribute(R.attr.entries, "@android:array/emailAddressTypes").build()));
            setPreferenceScreen(screen);
        }
    }

    FragmentActivity activity;
    Screen screen;

    /**
     * Drains the main looper after each test so work posted by dialogs, popups or animations runs
     * before the next test starts.
     */
    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Order matters: the theme is set before the fragment is added so its views inflate under
     * AppCompat, commitNow runs onCreatePreferences at once, and the looper drain lets the adapter
     * fill before the list is measured.
     */
    @Before
    public void show() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        screen = new Screen();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        ShadowLooper.idleMainLooper();
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the list is
        // measured and laid out by hand at 480 by 2000 pixels, tall enough for all eight rows.
        RecyclerView list = screen.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    /**
     * Returns the bound row view for an adapter position; it throws NullPointerException if that
     * row has not been laid out.
     */
    View row(int position) {
        return screen.getListView().findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowsShowTheirTextTitleAndGap() {
        assertEquals("New", ((TextView) row(1).findViewById(R.id.sky_preference_text)).getText().toString());
        assertEquals("3 chosen", ((TextView) row(2).findViewById(R.id.sky_preference_text)).getText().toString());
        assertEquals("Centred", ((TextView) row(3).findViewById(android.R.id.title)).getText().toString());
        // The space preference's 30px attribute becomes the row's full height.
        assertEquals(30, row(4).getHeight());
        PreferenceGroup card = (PreferenceGroup) screen.getPreferenceScreen().getPreference(0);
        // Index 3 inside the card is the space row, which must not react to taps.
        assertFalse(card.getPreference(3).isSelectable());
    }

    /**
     * Clicks each spinner row and checks that an item choice in either the dialog or the popup
     * reaches the listener set on the category.
     */
    @Test
    public void spinnerPreferencesReachTheListenerTheCategoryHandsOn() {
        List<Integer> chosen = new ArrayList<>();
        // Set after the screen is built, so the category must pass the listener on to its existing
        // children when it is called.
        screen.category.setItemViewClickListener((view, position) -> chosen.add(position));

        assertEquals("Angle unit", ((TextView) row(6).findViewById(android.R.id.title)).getText().toString());
        assertEquals("Angle unit", ((TextView) row(7).findViewById(android.R.id.title)).getText().toString());
        // Row 6 is the dialog spinner; its click shows an AlertDialog that Robolectric records as
        // the latest dialog.
        row(6).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Angle unit", Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals(4, dialog.getListView().getCount());
        // Position 1 of the 4 entries; the view argument can be null because only the position and
        // id are checked.
        dialog.getListView().performItemClick(null, 1, 1);
        // The dialog passes the choice on only after the looper runs, so the listener check comes
        // after the drain.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1), chosen);

        // Row 7 is the popup spinner; the drain lets the popup show before the application shadow
        // is asked for its latest popup window.
        row(7).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ListView list = (ListView) window.getContentView();
        assertEquals(4, list.getAdapter().getCount());
        // Choosing position 2 reaches the listener at once and dismisses the popup, so chosen
        // holds 1 then 2.
        list.performItemClick(null, 2, 2);
        assertEquals(List.of(1, 2), chosen);
        assertFalse(window.isShowing());
    }

    /**
     * Checks that the switch row layout delivers clicks to its listener and that the image view's
     * maximum size attributes cap its measured size.
     */
    @Test
    public void switchRowClicksAndImageViewIsCapped() {
        SkySwitchPreferenceLinearLayout row = new SkySwitchPreferenceLinearLayout(activity, null);
        boolean[] clicked = {false};
        row.setOnClickListener(v -> clicked[0] = true);
        // performClick returns true only when a click listener ran, and the flag shows that it was
        // this listener.
        assertTrue(row.performClick() && clicked[0]);

        // Caps of 40px wide and 30px high; the drawable below asks for 200 by 200, so both caps
        // must take effect.
        PreferenceImageView image = new PreferenceImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skyImageMaxWidth, "40px").addAttribute(R.attr.skyImageMaxHeight, "30px").build());
        ColorDrawable big = new ColorDrawable(0xFF000000);
        big.setBounds(0, 0, 200, 200);
        // The InsetDrawable is subclassed to report a 200 by 200 intrinsic size, because the image
        // view measures from the drawable's intrinsic size and not its bounds.
        image.setImageDrawable(new android.graphics.drawable.InsetDrawable(big, 0) {
            @Override
            public int getIntrinsicWidth() {
                return 200;
            }

            @Override
            public int getIntrinsicHeight() {
                return 200;
            }
        });
        // adjustViewBounds makes the image view honour its max width and height when measuring.
        image.setAdjustViewBounds(true);
        // AT_MOST 500 leaves room for 200 pixels, so any size under 200 comes from the caps, not
        // from the parent.
        image.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(40, image.getMaxWidth());
        assertTrue(image.getMeasuredWidth() <= 40 && image.getMeasuredHeight() <= 30);
    }
}
