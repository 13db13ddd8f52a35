/*
 * Click handler for one tab of a SlidingTabStrip. Unless the strip is switching or the tab is not
 * visible, it notifies the strip's tab bar and moves the strip's ViewPager to this tab's position.
 * The strip and tab are kept as Object and cast back on each click.
 */
package app.popup;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

import com.solmevia.skydesign.tabbars.bottom.SlidingTabStrip;

import tabbar.ITabBar;

public final class TabClickListener implements View.OnClickListener {
    public final int position;

    public final Object tabStrip;

    public final Object tab;

    @Override
    public final void onClick(View v) {
        SlidingTabStrip strip = (SlidingTabStrip) tabStrip;
        View tab = (View) this.tab;
        int position = this.position;
        int i = SlidingTabStrip.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(strip, "this$0");
        Intrinsics.checkNotNullParameter(tab, "$tab");
        // 0 is View.VISIBLE, so invisible and gone tabs ignore clicks. A missing tab bar or
        // ViewPager is skipped.
        if (!strip.inSwitchState && tab.getVisibility() == 0) {
            ITabBar tabBar = strip.iTabBar;
            if (tabBar != null)
                tabBar.onTabClick();
            ViewPager viewPager = strip.viewPager;
            if (viewPager != null)
                viewPager.setCurrentItem(position);
        }
    }

    /**
     * deviceId is kept as the page index passed to setCurrentItem.
     */
    public TabClickListener(SlidingTabStrip provider, View target, int deviceId) {
        this.tabStrip = provider;
        this.tab = target;
        this.position = deviceId;
    }
}
