package core;

import android.view.MotionEvent;
import android.view.View;

import app.popup.SpringPopupWindow;

/**
 * Closes the copy popup, with its spring, on a touch outside it.
 */
public final class PopupTouchInterceptor implements View.OnTouchListener {
    private final SpringPopupWindow window;

    public PopupTouchInterceptor(SpringPopupWindow window) {
        this.window = window;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            window.dismiss();
            return true;
        }
        return false;
    }
}
