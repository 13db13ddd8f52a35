package app.ui.swipe;

import com.solmevia.skydesign.swiperecyclerview.SwipeMenuBuilder;

/**
 * Chooses a row's swipe menu each time the row is bound, by setting the builder's menu mode.
 */
public interface MenuCreator {
    void createMenu(SwipeMenuBuilder builder);
}
