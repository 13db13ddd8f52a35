/*
 * Holds a swipe menu mode in one public field, NONE by default.
 */
package com.solmevia.skydesign.swiperecyclerview;

public final class SwipeMenuBuilder {
    public enum MenuMode {
        NONE, ONE, TWO
    }

    public MenuMode menuMode;

    public SwipeMenuBuilder() {
        menuMode = MenuMode.NONE;
    }
}
