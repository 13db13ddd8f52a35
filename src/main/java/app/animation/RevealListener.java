package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.b_2;

/**
 * Forwards only animation start and end to the callback; cancel and repeat keep the adapter's
 * empty defaults.
 */
public final class RevealListener extends AnimatorListenerAdapter {

  public final b_2 callback;

  public RevealListener(b_2 callback) {
    this.callback = callback;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    callback.b();
  }

  @Override
  public final void onAnimationStart(Animator animation) {
    callback.a();
  }
}
