package tabbar;

/**
 * Hears a tap on a tab of a SlidingTabStrip.
 */
public interface ITabBar {
    void onTabClick();
}
