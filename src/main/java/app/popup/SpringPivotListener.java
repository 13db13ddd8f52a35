/*
 * Listens to the popup's spring scale animation. When it starts, it moves the content view's scale
 * pivot to a corner chosen by the popup's pivotMode. When it stops after an exit, it closes the
 * popup without another animation.
 */
package app.popup;

import android.view.View;

import animation.ActionListener;
import animation.MotionAction;

public final class SpringPivotListener implements ActionListener {
    public final SpringPopupWindow popup;

    public final View view;

    public SpringPivotListener(SpringPopupWindow popupWindow, View view) {
        this.popup = popupWindow;
        this.view = view;
    }

    // Places the scale pivot on the corner selected by the popup's pivot mode.
    @Override
    public final void onStart() {
        int pivotX = 0;
        int pivotY = 0;
        // 100 is top-left, 101 top-right, 102 bottom-left and 103 bottom-right. Any other value
        // leaves the pivot at 0,0, like 100. Measured sizes are used, so the view must be measured
        // before the animation starts.
        int i = popup.pivotMode;
        switch (i) {
            case 100:
                pivotX = 0;
                pivotY = 0;
                break;
            case 101:
                pivotX = view.getMeasuredWidth();
                pivotY = 0;
                break;
            case 102:
                pivotX = 0;
                pivotY = view.getMeasuredHeight();
                break;
            case 103:
                pivotX = view.getMeasuredWidth();
                pivotY = view.getMeasuredHeight();
                break;
        }
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
    }

    @Override
    public final void onStop(MotionAction<?> action) {
        // Only an exit ends in dismissal; dismissNow skips dismiss, which would start another exit
        // spring while entering.
        if (!popup.entering) {
            popup.dismissNow();
        }
    }
}
