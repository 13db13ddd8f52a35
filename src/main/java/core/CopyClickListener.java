/*
 * On a click, copies the result text view's text to the clipboard as plain text, then dismisses
 * the popup it was built with.
 */
package core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import app.popup.SpringPopupWindow;

import com.solmevia.skycalculator.MainActivity;

/**
 * The copy popup's button: puts the displayed result on the clipboard and closes the popup.
 */
public final class CopyClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final SpringPopupWindow window;

    public CopyClickListener(MainActivity activity, SpringPopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // The text is read at click time, so it copies whatever the display shows then, not what
        // it showed when the popup opened.
        clipboard.setPrimaryClip(ClipData.newPlainText("result", activity.resultTextView.getText()));
        window.dismiss();
    }
}
