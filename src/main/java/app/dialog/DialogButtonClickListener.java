/*
 * Runs a dialog button's action from its SkyDialogConfig. Kind 0 handles the positive button and
 * any other kind handles the neutral one. The configured listener, if there is one, runs first.
 * The controller then dismisses the dialog only when the matching close-on-click flag is set, so
 * the callback runs while the dialog is still showing.
 */
package app.dialog;

import android.view.View;

import callback.ButtonListener;
import com.solmevia.skydesign.dialog.SkyDialogConfig;

public final class DialogButtonClickListener implements View.OnClickListener {

    /**
     * 0 means the positive button; every other value is treated as the neutral button.
     */
    public final int kind;
    public final SkyDialogConfig config;
    public final DialogState dialog;
    public final DialogController dialogFragment;

    public DialogButtonClickListener(SkyDialogConfig config, DialogState dialog, DialogController dialogFragment, int kind) {
        this.kind = kind;
        this.config = config;
        this.dialog = dialog;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View it) {
        ButtonListener neutralButtonListener;
        switch (this.kind) {
            case 0:
                ButtonListener positiveButtonListener = this.config.getPositiveButtonListener();
                if (positiveButtonListener != null) {
                    positiveButtonListener.onClick();
                }
                // With no listener configured, this flag alone decides whether the click closes
                // the dialog.
                if (this.config.getCloseWhenClickPos()) {
                    this.dialogFragment.dismissDialog();
                    return;
                }
                return;
            default:
                neutralButtonListener = this.config.getNeutralButtonListener();
                if (neutralButtonListener != null) {
                    neutralButtonListener.onClick();
                }
                if (this.config.getCloseWhenClickNeu()) {
                    this.dialogFragment.dismissDialog();
                    return;
                }
                return;
        }
    }
}
