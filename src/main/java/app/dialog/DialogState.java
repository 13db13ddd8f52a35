package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.dialog.SkyDialogButtonLayout;
import com.solmevia.skydesign.dialog.SkyDialogConfig;
import com.solmevia.skydesign.dialog.SkyDialogLayout;

import callback.DismissCallback;
import callback.ShowCallback;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shared static state of the dialog currently being shown.
 */
@SuppressLint("StaticFieldLeak")
public final class DialogState {
    /**
     * Every field is static, so only one dialog's state is held at a time, and it is cleared only
     * when instance is non-null.
     */
    public static DialogState instance;
    public static Context context;
    public static SkyDialogConfig config;
    public static SkyDialogLayout layout;
    public static DialogController controller;
    public static ShowCallback showCallback;
    public static DismissCallback dismissCallback;
    public static DialogInterface.OnKeyListener keyListener;

    /**
     * Builds the dialog from the shared context and config, picks the fragment that the context
     * can host, wires its buttons and callbacks, and shows it.
     */
    public static void show() {
        if (DialogState.context == null) {
            throw new IllegalArgumentException("context is null");
        } else if (DialogState.config == null) {
            throw new IllegalArgumentException("SkyDialogConfig is null");
        } else {
            DialogState.instance = new DialogState();
            // Uses the config's custom style when one is set, otherwise SkyAlertDialog.
            SkyDialogLayout skyDialogLayout = new SkyDialogLayout(new ContextThemeWrapper(DialogState.context, DialogState.config.getCustomStyleResId() == null ? R.style.SkyAlertDialog : DialogState.config.getCustomStyleResId()));
            SkyDialogConfig skyDialogConfig6 = DialogState.config;
            Intrinsics.checkNotNull(skyDialogConfig6);
            skyDialogLayout.bind(skyDialogConfig6);
            DialogState.layout = skyDialogLayout;
            Context context2 = DialogState.context;
            // Unwraps only one ContextWrapper level and only when the context is not already
            // an Activity. A context wrapped more deeply fails the Activity checks and ends in
            // the exception below.
            if (context2 instanceof ContextWrapper) {
                if (!(context2 instanceof FragmentActivity) && !(context2 instanceof Activity)) {
                    context2 = ((ContextWrapper) context2).getBaseContext();
                }
                DialogState.context = context2;
            }
            Context context3 = DialogState.context;
            // FragmentActivity is tested before Activity because it is a subclass. In the
            // other order SkyXDialogFragment would never be chosen.
            if (context3 instanceof FragmentActivity) {
                SkyDialogConfig skyDialogConfig7 = DialogState.config;
                Intrinsics.checkNotNull(skyDialogConfig7);
                DialogState dialogState = DialogState.instance;
                Intrinsics.checkNotNull(dialogState);
                SkyDialogLayout skyDialogLayout2 = DialogState.layout;
                Intrinsics.checkNotNull(skyDialogLayout2);
                DialogState.controller = new SkyXDialogFragment(skyDialogConfig7, dialogState, skyDialogLayout2);
            } else if (context3 instanceof Activity) {
                SkyDialogConfig skyDialogConfig8 = DialogState.config;
                Intrinsics.checkNotNull(skyDialogConfig8);
                DialogState dialogState2 = DialogState.instance;
                Intrinsics.checkNotNull(dialogState2);
                SkyDialogLayout skyDialogLayout3 = DialogState.layout;
                Intrinsics.checkNotNull(skyDialogLayout3);
                DialogState.controller = new SkySpinnerDialogFragment(skyDialogConfig8, dialogState2, skyDialogLayout3);
            }
            DialogController dialogController = DialogState.controller;
            if (dialogController == null) {
                throw new IllegalArgumentException("skyDialogFacade is null,pls check context,must be FragmentActivity or Fragment or Activity");
            } else {
                if (DialogState.dismissCallback != null) {
                    dialogController.setOnDismissListener(DialogState.dismissCallback);
                }
                if (DialogState.keyListener != null) {
                    DialogController dialogController2 = DialogState.controller;
                    Intrinsics.checkNotNull(dialogController2);
                    dialogController2.setOnKeyListener(DialogState.keyListener);
                }
                if (DialogState.showCallback != null) {
                    DialogController dialogController3 = DialogState.controller;
                    Intrinsics.checkNotNull(dialogController3);
                    dialogController3.setOnShowListener(DialogState.showCallback);
                }
                // Wire the positive, negative and neutral buttons of the dialog layout
                SkyDialogLayout skyDialogLayout4 = DialogState.layout;
                Intrinsics.checkNotNull(skyDialogLayout4);
                DialogState dialogState4 = DialogState.instance;
                Intrinsics.checkNotNull(dialogState4);
                DialogController dialogController5 = DialogState.controller;
                Intrinsics.checkNotNull(dialogController5);
                SkyDialogConfig layoutConfig = skyDialogLayout4.config;
                if (layoutConfig != null) {
                    SkyDialogButtonLayout buttonLayout = skyDialogLayout4.buttonLayout;
                    if (buttonLayout != null) {
                        View positiveBtn = buttonLayout.getPositiveBtn();
                        if (positiveBtn != null) {
                            // Positive and neutral buttons share one listener class and are
                            // told apart by the final argument, 0 or 1.
                            positiveBtn.setOnClickListener(new DialogButtonClickListener(layoutConfig, dialogState4, dialogController5, 0));
                        }
                    }
                    SkyDialogButtonLayout buttonLayout2 = skyDialogLayout4.buttonLayout;
                    if (buttonLayout2 != null) {
                        View negativeBtn = buttonLayout2.getNegativeBtn();
                        if (negativeBtn != null) {
                            negativeBtn.setOnClickListener(new NegativeButtonClickListener(layoutConfig, dialogState4, dialogController5));
                        }
                    }
                    SkyDialogButtonLayout buttonLayout3 = skyDialogLayout4.buttonLayout;
                    if (buttonLayout3 != null) {
                        View neutralBtn = buttonLayout3.getNeutralBtn();
                        if (neutralBtn != null) {
                            neutralBtn.setOnClickListener(new DialogButtonClickListener(layoutConfig, dialogState4, dialogController5, 1));
                        }
                    }
                }
                DialogController dialogController4 = DialogState.controller;
                if (dialogController4 != null) {
                    dialogController4.showDialog();
                }
            }
        }
    }
}
