/*
 * Animator listener that, unless the animation was cancelled, first applies any pending menu id
 * stored in the bar's g0 field and then sets the menu view's horizontal translation through a
 * MenuTranslationTask.
 */
package ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public final class BottomAppBarMenuAnimListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;
    public final int menuResId;
    public final ActionMenuView menuView;
    public boolean cancelled;
    public final boolean hideOnScroll;

    public BottomAppBarMenuAnimListener(BottomAppBar bar, ActionMenuView menuView, int inA, boolean inD) {
        this.bar = bar;
        this.menuView = menuView;
        this.menuResId = inA;
        this.hideOnScroll = inD;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Animator calls onAnimationEnd after a cancel too, so this flag lets that end callback
        // skip the menu work.
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.cancelled) return;
        BottomAppBar bar = this.bar;
        int pendingMenuId = bar.g0;
        boolean hasPendingMenu = pendingMenuId != 0;
        
        if (hasPendingMenu) {
            // g0 is reset to 0 before the menu is rebuilt, so a later end callback finds nothing
            // pending and does not rebuild it again.
            this.bar.g0 = 0;
            this.bar.getMenu().clear();
            this.bar.n(pendingMenuId);
        }
        
        BottomAppBar bar2 = this.bar;
        ActionMenuView menuView = this.menuView;
        int resId = this.menuResId;
        boolean keepPos = this.hideOnScroll;
        
        Objects.requireNonNull(bar2);

        MenuTranslationTask task = new MenuTranslationTask(bar2, menuView, resId, keepPos);
        
        // After a menu replacement the view is re-laid out first, so translate on the next pass
        if (hasPendingMenu) {
            menuView.post(task);
        } else {
            task.run();
        }
    }
}
