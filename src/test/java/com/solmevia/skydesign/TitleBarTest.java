/*
 * Builds the title bar widgets under Robolectric and checks them only through their public getters
 * and setters. The first test gives SkyTitleBar its attributes the way XML inflation would, then
 * follows each setter to the view it changes. The second puts a bar carrying
 * SkyTitleBarScrollBehavior beside a SkyTitleBarHeader and scrolling content in one
 * CoordinatorLayout, so the header's collapse and mode drive the bar's scale and title. The third
 * checks that the placeholder toolbar lets touches pass.
 */
package com.solmevia.skydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.titlebar.SkyPlaceHolderToolBar;
import com.solmevia.skydesign.titlebar.SkyTitleBar;
import com.solmevia.skydesign.titlebar.SkyTitleBarHeader;
import com.solmevia.skydesign.titlebar.SkyTitleBarScrollBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The title bar, its collapsing header and scroll behaviour, built as a layout would build them. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Test
    public void titleBarAppliesItsAttributesAndButtons() {
        // A fully set-up activity supplies a real context, but the bar is never attached to it, so
        // only the bar's own state is read.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set plays the part of XML: colours as hex strings, skyCenterTitle as a
        // boolean and skyPressedAlpha as a float, all parsed by the bar's constructor.
        SkyTitleBar bar = new SkyTitleBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skyTitleColor, "#FF112233")
                .addAttribute(R.attr.skySubTitleColor, "#FF445566")
                .addAttribute(R.attr.skyCenterTitle, "true")
                .addAttribute(R.attr.skyPressedAlpha, "0.5").build());
        bar.setTitleText("Title");
        bar.setSubTitleText("Sub");
        assertEquals(0xFF112233, bar.getMTitleTextView().getCurrentTextColor());
        assertEquals(0xFF445566, bar.getMSubTitleTextView().getCurrentTextColor());
        // Centring shows up as the CENTER_IN_PARENT rule on the title container's RelativeLayout
        // params, not as text gravity.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bar.getMTitleContainer().getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_IN_PARENT));

        // The button starts hidden, so it is made visible first; performClick returns true only
        // when a click listener ran, and the flag confirms it was this one.
        bar.getMNavigationButton().setVisibility(View.VISIBLE);
        boolean[] clicked = {false};
        bar.getMNavigationButton().setOnClickListener(v -> clicked[0] = true);
        assertTrue(bar.getMNavigationButton().performClick() && clicked[0]);
        // Pressing the image alone is enough to drop its alpha to the skyPressedAlpha value, 0.5
        // here.
        bar.getMNavigationButtonImg().setPressed(true);
        assertEquals(0.5f, bar.getMNavigationButtonImg().getAlpha(), 0.001f);

        // Turning the positive action off both blocks its clicks and dims its image to 0.2.
        bar.setPositiveActionButtonClickable(false);
        assertFalse(bar.getMPositiveActionButton().isClickable());
        assertEquals(0.2f, bar.getMPositiveActionButtonImg().getAlpha(), 0.001f);
        // setEditTextViewColor takes a colour resource id rather than a colour value, so the
        // expected colour is resolved through the activity.
        bar.setEditTextViewColor(R.color.sky_text_color_dn_secondary);
        assertEquals(activity.getColor(R.color.sky_text_color_dn_secondary), bar.getMPositiveActionTextView().getCurrentTextColor());

        bar.setTitleBig(true);
        assertEquals(24f, bar.getMTitleTextView().getTextSize(), 0.1f);
        bar.getMBottomLine().setVisibility(View.VISIBLE);

        // Over-scroll offsets the bar from its initial Y: 10 plus 30 gives 40, while a negative
        // offset of -5 puts it back at 10 rather than at 5.
        bar.setInitY(10f);
        bar.getDefaultOverScrollListener().onOverScroll(30);
        assertEquals(40f, bar.getY(), 0.001f);
        bar.getDefaultOverScrollListener().onOverScroll(-5);
        assertEquals(10f, bar.getY(), 0.001f);
    }

    @Test
    public void headerScrollScalesOrMovesTheFloatingTitleBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = new ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        // Header, bar and content share one CoordinatorLayout so the bar's behavior can follow the
        // header's offset.
        CoordinatorLayout parent = new CoordinatorLayout(context);
        SkyTitleBarHeader header = new SkyTitleBarHeader(context, null);
        View collapsing = new View(context);
        // A 200-high child with a minimum height of 56 and exit-until-collapsed flags lets the
        // header collapse by 144 pixels and no further.
        AppBarLayout.LayoutParams collapsingParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
        collapsingParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        collapsing.setMinimumHeight(56);
        header.addView(collapsing, collapsingParams);
        parent.addView(header, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        SkyTitleBar bar = new SkyTitleBar(context, null);
        CoordinatorLayout.LayoutParams barParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 56);
        barParams.setBehavior(new SkyTitleBarScrollBehavior(context, null));
        parent.addView(bar, barParams);

        // A 3000-high child makes the content scrollable, and ScrollingViewBehavior keeps it laid
        // out below the header.
        NestedScrollView content = new NestedScrollView(context);
        content.addView(new View(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3000));
        CoordinatorLayout.LayoutParams contentParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        parent.addView(content, contentParams);
        // Setting the content view attaches the whole tree, so layout passes can run.
        activity.setContentView(parent);

        header.setFloatTitleBar(bar);
        header.setCommonTitle("Common");
        header.setEditTitle("Edit");
        // Idling the main looper runs the pending layout; while the header is fully expanded, the
        // bar keeps scale 1.
        ShadowLooper.idleMainLooper();
        assertEquals(1f, bar.getScaleX(), 0.001f);

        // Collapsing without animation only shows after the next layout, and from then on the bar
        // is scaled to 0.5625.
        header.setExpanded(false, false);
        ShadowLooper.idleMainLooper();
        assertEquals(0.5625f, bar.getScaleX(), 0.001f);

        // Mode 1 shows the edit title at full scale even while collapsed, and mode 0 brings back
        // the common title and the collapsed scale. No looper idle happens between these calls, so
        // both changes apply at once.
        header.setMode(1);
        assertEquals("Edit", bar.getMTitleTextView().getText().toString());
        assertEquals(1f, bar.getScaleX(), 0.001f);
        header.setMode(0);
        assertEquals("Common", bar.getMTitleTextView().getText().toString());
        assertEquals(0.5625f, bar.getScaleX(), 0.001f);
        // The header passes the colour on to the bar, which holds it as a ColorDrawable
        // background.
        header.setTitleBarBackgroundColor(0xFF00FF00);
        assertEquals(0xFF00FF00, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void placeHolderToolbarTakesNoTouches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = new ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        SkyPlaceHolderToolBar toolbar = new SkyPlaceHolderToolBar(context, Robolectric.buildAttributeSet().build());
        long now = SystemClock.uptimeMillis();
        // Returning false for ACTION_DOWN means the toolbar claims no gesture, so touches go on to
        // the views beneath it.
        assertFalse(toolbar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }
}
