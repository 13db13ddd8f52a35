package app.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import callback.DismissCallback;
import callback.ShowCallback;

/**
 * Shows and dismisses one bottom dialog and hands its callbacks on.
 */
public interface DialogController {
    void showDialog();

    void dismissDialog();

    void setOnShowListener(ShowCallback listener);

    void setOnDismissListener(DismissCallback listener);

    void setOnKeyListener(DialogInterface.OnKeyListener listener);

    final class WindowHelper {
        private WindowHelper() {}

        /**
         * Lays the dialog's window along the bottom of the screen at full width, and lets the
         * dialog layout draw its own rounded background.
         */
        public static void setupWindow(Window window) {
            if (window == null) {
                return;
            }
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
