package core;

import android.widget.PopupWindow;

import com.solmevia.skycalculator.MainActivity;

/**
 * Takes the copy highlight off the result when the copy popup closes.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final MainActivity activity;

    public PopupDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.resultTextView.setBackground(null);
    }
}
