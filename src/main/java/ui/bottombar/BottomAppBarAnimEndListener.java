/*
 * Animator listener for a BottomAppBar that sets the bar's b0 field to null when the animation
 * ends.
 */
package ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public final class BottomAppBarAnimEndListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    public BottomAppBarAnimEndListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        BottomAppBar bar = this.bar;
        int staticValue = BottomAppBar.j0;
        Objects.requireNonNull(bar);
        this.bar.b0 = null;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        BottomAppBar bar = this.bar;
        // The start callback only checks that bar is non-null; it throws NullPointerException
        // otherwise.
        Objects.requireNonNull(bar);
    }
}
