/*
 * Forwards each frame of a ValueAnimator to one of four SwipeMenuLayout update methods. The method
 * is picked by the mode fixed at construction, and the switch routes every call through it.
 */
package app.ui.swipe;

import android.animation.ValueAnimator;

import com.solmevia.skydesign.swiperecyclerview.SwipeMenuLayout;

public final class MenuPositionUpdater implements ValueAnimator.AnimatorUpdateListener {
  public final int mode;
  public final SwipeMenuLayout menuLayout;

  public MenuPositionUpdater(SwipeMenuLayout menuLayout, int mode) {
    this.mode = mode;
    this.menuLayout = menuLayout;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    switch (mode) {
      case 0:
        menuLayout.updateMenu1Width(animation);
        break;
      case 1:
        menuLayout.scrollContentAndMenusNoLayout(animation);
        break;
      case 2:
        menuLayout.scrollContentAndMenusPlain(animation);
        break;
      // Any mode other than 0, 1 or 2, negatives included, lands here.
      default:
        menuLayout.scrollContentAndMenusOnly(animation);
        break;
    }
  }
}
