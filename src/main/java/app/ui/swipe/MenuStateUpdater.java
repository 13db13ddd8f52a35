/*
 * Routes each animation frame to a SwipeMenuLayout method picked by the mode passed to the
 * constructor. Because mode is final, one instance always drives the same method.
 */
package app.ui.swipe;

import android.animation.ValueAnimator;

import com.solmevia.skydesign.swiperecyclerview.SwipeMenuLayout;

public final class MenuStateUpdater implements ValueAnimator.AnimatorUpdateListener {
  public final int mode;
  public final SwipeMenuLayout menuLayout;

  public MenuStateUpdater(SwipeMenuLayout menuLayout, int mode) {
    this.mode = mode;
    this.menuLayout = menuLayout;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    switch (mode) {
      case 0:
        menuLayout.updateMenu1WidthOrCancel(animation);
        break;
      case 1:
        menuLayout.scrollContentAndMenusRelayout(animation);
        break;
      case 2:
        menuLayout.scrollContentAndMenus(animation);
        break;
      // Every mode besides 0, 1 and 2, negatives included, updates both menu1 and view width.
      default:
        menuLayout.updateMenu1AndViewWidth(animation);
        break;
    }
  }
}
