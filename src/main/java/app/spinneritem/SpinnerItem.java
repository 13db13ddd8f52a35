package app.spinneritem;

import app.popup.TabItem;

/**
 * One row of a spinner: its entry, whose clickable flag marks the chosen row, and the title shown
 * on the closed spinner once the row is chosen.
 */
public final class SpinnerItem {
    public final TabItem tabItem;
    public String displayTitle;

    public SpinnerItem(TabItem tabItem) {
        this.tabItem = tabItem;
    }
}
