package app.dialog;

import android.view.View;

import callback.ButtonListener;
import com.solmevia.skydesign.dialog.SkyDialogConfig;
import kotlin.jvm.internal.Intrinsics;

/**
 * Positive button when kind is 0, neutral button for any other kind. The callback runs first, and
 * the dialog is dismissed afterwards only if the matching close flag is set.
 */
public final class DialogButtonClickListener implements View.OnClickListener {

    public final int kind;
    public final SkyDialogConfig config;
    public final DialogState dialog;
    public final DialogController dialogFragment;

    public DialogButtonClickListener(SkyDialogConfig skyDialogConfig, DialogState dialogState, DialogController dialogController, int i) {
        this.kind = i;
        this.config = skyDialogConfig;
        this.dialog = dialogState;
        this.dialogFragment = dialogController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        ButtonListener neutralButtonListener;
        switch (this.kind) {
            case 0:
                SkyDialogConfig this_apply = this.config;
                DialogState dialog = this.dialog;
                DialogController dialogFragment = this.dialogFragment;
                Intrinsics.checkNotNullParameter(this_apply, "$this_apply");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(dialogFragment, "$dialogFragment");
                // The callback sees the dialog still open. A null listener skips straight to the
                // close check.
                ButtonListener positiveButtonListener = this_apply.getPositiveButtonListener();
                if (positiveButtonListener != null) {
                    positiveButtonListener.onClick();
                }
                if (this_apply.getCloseWhenClickPos()) {
                    dialogFragment.dismissDialog();
                    return;
                }
                return;
            default:
                SkyDialogConfig this_apply2 = this.config;
                DialogState dialog2 = this.dialog;
                DialogController dialogFragment2 = this.dialogFragment;
                Intrinsics.checkNotNullParameter(this_apply2, "$this_apply");
                Intrinsics.checkNotNullParameter(dialog2, "$dialog");
                Intrinsics.checkNotNullParameter(dialogFragment2, "$dialogFragment");
                neutralButtonListener = this_apply2.getNeutralButtonListener();
                if (neutralButtonListener != null) {
                    neutralButtonListener.onClick();
                }
                // The neutral button has its own close flag, separate from the positive one.
                if (this_apply2.getCloseWhenClickNeu()) {
                    dialogFragment2.dismissDialog();
                    return;
                }
                return;
        }
    }
}
