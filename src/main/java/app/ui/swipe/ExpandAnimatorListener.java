/*
 * Sets a SwipeMenuLayout's expanding flag while the animation it listens to runs. When that
 * animation ends, it clears the flag and detaches all lifecycle and update listeners from the
 * layout's menuExpandAnimator.
 */
package app.ui.swipe;

import android.animation.Animator;

import com.solmevia.skydesign.swiperecyclerview.SwipeMenuLayout;

public final class ExpandAnimatorListener implements Animator.AnimatorListener {
  public final SwipeMenuLayout menuLayout;

  public ExpandAnimatorListener(SwipeMenuLayout menuLayout) {
    this.menuLayout = menuLayout;
  }

  @Override public void onAnimationStart(Animator animation) {
    menuLayout.expanding = true;
  }

  @Override public void onAnimationEnd(Animator animation) {
    menuLayout.expanding = false;
    menuLayout.menuExpandAnimator.removeAllListeners();
    menuLayout.menuExpandAnimator.removeAllUpdateListeners();
  }

  @Override public void onAnimationCancel(Animator animation) {
    // A cancelled run takes the same path, so the flag is cleared even after an early stop.
    ExpandAnimatorListener.this.onAnimationEnd(animation);
  }

  @Override public void onAnimationRepeat(Animator animation) {
    // no-op
  }
}
