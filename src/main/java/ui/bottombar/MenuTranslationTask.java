/*
 * Runnable that sets an ActionMenuView's translationX to the value bar.z computes for that view,
 * menu id and flag; the menu animation listener posts it or runs it directly.
 */
package ui.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MenuTranslationTask implements Runnable {
    public final BottomAppBar bar;
    public final ActionMenuView menuView;
    public final boolean animate;
    public final int menuResId;

    public MenuTranslationTask(BottomAppBar bar, ActionMenuView menuView, int menuResId, boolean animate) {
        this.bar = bar;
        this.menuView = menuView;
        this.menuResId = menuResId;
        this.animate = animate;
    }

    @Override
    public final void run() {
        ActionMenuView view = this.menuView;
        // The value is computed when run rather than when constructed, so a posted task uses the
        // view's state after relayout.
        view.setTranslationX(this.bar.z(view, this.menuResId, this.animate));
    }
}
