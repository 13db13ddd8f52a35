/*
 * Ties a circular-reveal widget's drawing cache to an animator: the cache is built when the
 * animation starts and destroyed when it ends.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class RevealListener extends AnimatorListenerAdapter {

  public final CircularRevealWidget callback;

  public RevealListener(CircularRevealWidget callback) {
    this.callback = callback;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    callback.destroyCircularRevealCache();
  }

  @Override
  public final void onAnimationStart(Animator animation) {
    callback.buildCircularRevealCache();
  }
}
