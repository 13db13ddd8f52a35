package app.dialog;

import android.view.View;

import callback.ButtonListener;
import com.solmevia.skydesign.dialog.SkyDialogConfig;

/**
 * Negative button handler. It follows the same order as the others: config callback first, then
 * dismissal only when getCloseWhenClickNeg is set.
 */
public final class NegativeButtonClickListener implements View.OnClickListener {

    public final SkyDialogConfig config;
    public final DialogState dialog;
    public final DialogController dialogFragment;

    public NegativeButtonClickListener(SkyDialogConfig config, DialogState dialog, DialogController dialogFragment) {
        this.config = config;
        this.dialog = dialog;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View it) {
        ButtonListener negativeButtonListener = this.config.getNegativeButtonListener();
        if (negativeButtonListener != null) {
            negativeButtonListener.onClick();
        }
        if (this.config.getCloseWhenClickNeg()) {
            this.dialogFragment.dismissDialog();
        }
    }
}
