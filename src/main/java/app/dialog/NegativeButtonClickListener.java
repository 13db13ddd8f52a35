package app.dialog;

import android.view.View;

import callback.ButtonListener;
import com.solmevia.skydesign.dialog.SkyDialogConfig;
import kotlin.jvm.internal.Intrinsics;

/**
 * Negative button handler. It follows the same order as the others: config callback first, then
 * dismissal only when getCloseWhenClickNeg is set. The dialog state is only null-checked.
 */
public final class NegativeButtonClickListener implements View.OnClickListener {

    public final SkyDialogConfig config;
    public final DialogState dialog;
    public final DialogController dialogFragment;

    public NegativeButtonClickListener(SkyDialogConfig skyDialogConfig, DialogState dialogState, DialogController dialogController) {
        this.config = skyDialogConfig;
        this.dialog = dialogState;
        this.dialogFragment = dialogController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        SkyDialogConfig this_apply = this.config;
        DialogState dialog = this.dialog;
        DialogController dialogFragment = this.dialogFragment;
        Intrinsics.checkNotNullParameter(this_apply, "$this_apply");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(dialogFragment, "$dialogFragment");
        ButtonListener negativeButtonListener = this_apply.getNegativeButtonListener();
        if (negativeButtonListener != null) {
            negativeButtonListener.onClick();
        }
        if (this_apply.getCloseWhenClickNeg()) {
            dialogFragment.dismissDialog();
        }
    }
}
