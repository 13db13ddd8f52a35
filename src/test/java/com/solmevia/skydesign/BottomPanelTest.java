package com.solmevia.skydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.bottompanel.SkyBottomPanelTemplateLayout;
import com.solmevia.skydesign.bottompanel.SkyMaxHeightConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bottom panel's template layout and its height-capped container. */
@RunWith(RobolectricTestRunner.class)
public class BottomPanelTest {

    @Test
    public void templateSetsItsTitleHandleAndButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyBottomPanelTemplateLayout template = new SkyBottomPanelTemplateLayout(activity, null);
        template.setTitleName("Share");
        assertEquals("Share", template.titleBar.getMTitleTextView().getText().toString());
        template.setTitlePositiveIconBtn(null);
        assertEquals(View.VISIBLE, template.titleBar.getMPositiveActionButton().getVisibility());
        assertNotNull(template.titleBar.getMPositiveActionButtonImg().getDrawable());
        template.setDragVisibility(false);
        assertEquals(View.GONE, template.dragHandle.getVisibility());
        template.setBottomHPositiveButtonType(0);
        assertEquals(activity.getColor(R.color.sky_common_color_oncolor), template.positiveHorizontalButton.getCurrentTextColor());
        template.setBottomBtnTextColor(0xFF123456);
        assertEquals(0xFF123456, template.commonVerticalButton.getCurrentTextColor());
    }

    @Test
    public void maxHeightLayoutCapsItsHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyMaxHeightConstraintLayout layout = new SkyMaxHeightConstraintLayout(activity, null);
        layout.setSkyMaxHeight(100);
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        assertEquals(100, layout.getMeasuredHeight());
    }
}
