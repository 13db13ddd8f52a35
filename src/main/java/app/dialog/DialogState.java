/*
 * Keeps the configuration, context, callbacks and controller of the one dialog being shown in
 * static fields, and show() turns them into a visible dialog. Callers fill in the context, config
 * and any callbacks first. show() then builds the layout, picks an androidx fragment for a
 * FragmentActivity or a framework fragment for a plain Activity, passes the callbacks and button
 * listeners to it, and asks it to show. The chosen fragment's onDismiss later clears these fields,
 * so the next show must set them again.
 */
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

/**
 * Shared static state of the dialog currently being shown.
 */
@SuppressLint("StaticFieldLeak")
public final class DialogState {
    /**
     * Recreated on each show and handed to the fragment and button listeners; it is set back to
     * null when the fragment is dismissed.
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
        // The context is checked before the config, so a call with both missing reports the
        // context.
        if (DialogState.context == null) {
            throw new IllegalArgumentException("context is null");
        } else if (DialogState.config == null) {
            throw new IllegalArgumentException("SkyDialogConfig is null");
        } else {
            DialogState.instance = new DialogState();
            // The layout is themed with the config's custom style when one is set, and with the
            // default dialog style otherwise.
            SkyDialogLayout skyDialogLayout = new SkyDialogLayout(new ContextThemeWrapper(DialogState.context, DialogState.config.getCustomStyleResId() == null ? R.style.SkyAlertDialog : DialogState.config.getCustomStyleResId()));
            skyDialogLayout.bind(DialogState.config);
            DialogState.layout = skyDialogLayout;
            Context context = DialogState.context;
            // Only one level of wrapping is removed, and only when the context is not already an
            // Activity; the unwrapped context replaces the shared one.
            if (context instanceof ContextWrapper) {
                if (!(context instanceof FragmentActivity) && !(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                DialogState.context = context;
            }
            // FragmentActivity is tested first because it is also an Activity; swapping the
            // branches would send every activity to the framework fragment.
            if (DialogState.context instanceof FragmentActivity) {
                DialogState.controller = new SkyXDialogFragment(DialogState.config, DialogState.instance, DialogState.layout);
            } else if (DialogState.context instanceof Activity) {
                DialogState.controller = new SkySpinnerDialogFragment(DialogState.config, DialogState.instance, DialogState.layout);
            }
            DialogController dialogController = DialogState.controller;
            if (dialogController == null) {
                throw new IllegalArgumentException("skyDialogFacade is null,pls check context,must be FragmentActivity or Fragment or Activity");
            } else {
                // Each callback reaches the controller only if it is set, and is only stored
                // there; the fragment uses the dismiss callback in onDismiss and the other two
                // when its view is created.
                if (DialogState.dismissCallback != null) {
                    dialogController.setOnDismissListener(DialogState.dismissCallback);
                }
                if (DialogState.keyListener != null) {
                    dialogController.setOnKeyListener(DialogState.keyListener);
                }
                if (DialogState.showCallback != null) {
                    dialogController.setOnShowListener(DialogState.showCallback);
                }
                // Wire the positive, negative and neutral buttons of the dialog layout
                SkyDialogConfig layoutConfig = skyDialogLayout.config;
                // The buttons get listeners only when the layout has a config, and each missing
                // button is skipped on its own.
                if (layoutConfig != null) {
                    SkyDialogButtonLayout buttonLayout = skyDialogLayout.buttonLayout;
                    if (buttonLayout != null) {
                        View positiveBtn = buttonLayout.getPositiveBtn();
                        if (positiveBtn != null) {
                            // The positive and neutral buttons share one listener type, told apart
                            // by 0 and 1; the negative button has its own listener.
                            positiveBtn.setOnClickListener(new DialogButtonClickListener(layoutConfig, DialogState.instance, dialogController, 0));
                        }
                    }
                    SkyDialogButtonLayout buttonLayout2 = skyDialogLayout.buttonLayout;
                    if (buttonLayout2 != null) {
                        View negativeBtn = buttonLayout2.getNegativeBtn();
                        if (negativeBtn != null) {
                            negativeBtn.setOnClickListener(new NegativeButtonClickListener(layoutConfig, DialogState.instance, dialogController));
                        }
                    }
                    SkyDialogButtonLayout buttonLayout3 = skyDialogLayout.buttonLayout;
                    if (buttonLayout3 != null) {
                        View neutralBtn = buttonLayout3.getNeutralBtn();
                        if (neutralBtn != null) {
                            neutralBtn.setOnClickListener(new DialogButtonClickListener(layoutConfig, DialogState.instance, dialogController, 1));
                        }
                    }
                }
                // Must come after the shared context is stored above, because both fragments read
                // DialogState.context to find their fragment manager.
                dialogController.showDialog();
            }
        }
    }
}
