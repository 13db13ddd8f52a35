/*
 * Flags a SwipeMenuLayout as shrinking while the animation it listens to runs. On end or cancel it
 * clears the flag and removes every update and lifecycle listener from the layout's
 * menuShrinkAnimator, this one included, so the next run starts with none attached.
 */
package app.ui.swipe;

import android.animation.Animator;

import com.solmevia.skydesign.swiperecyclerview.SwipeMenuLayout;

public final class CollapseAnimatorListener implements Animator.AnimatorListener {
  public final SwipeMenuLayout menuLayout;

  public CollapseAnimatorListener(SwipeMenuLayout layout) {
    menuLayout = layout;
  }

  @Override public void onAnimationStart(Animator animation) {
    menuLayout.shrinking = true;
  }

  @Override public void onAnimationEnd(Animator animation) {
    menuLayout.shrinking = false;
    menuLayout.menuShrinkAnimator.removeAllUpdateListeners();
    menuLayout.menuShrinkAnimator.removeAllListeners();
  }

  @Override public void onAnimationCancel(Animator animation) {
    onAnimationEnd(animation);
  }

  @Override public void onAnimationRepeat(Animator animation) {
  }
}
