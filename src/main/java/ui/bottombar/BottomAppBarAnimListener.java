/*
 * Animator listener for a BottomAppBar that sets the bar's c0 field to null when the animation
 * ends.
 */
package ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public final class BottomAppBarAnimListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    public BottomAppBarAnimListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        BottomAppBar bar = this.bar;
        int staticValue = BottomAppBar.j0;
        Objects.requireNonNull(bar);
        Objects.requireNonNull(this.bar);
        this.bar.c0 = null;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Only checks that bar is non-null; it throws NullPointerException otherwise and changes
        // nothing.
        Objects.requireNonNull(bar);
    }
}
