package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.a_2;
import androidx.fragment.app.v_2;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.dialog.SkyDialogConfig;
import com.solmevia.skydesign.dialog.SkyDialogLayout;

import callback.DismissCallback;
import callback.ShowCallback;

/**
 * Follows the same show, dismiss and cleanup rules as SkySpinnerDialogFragment, but logs under
 * "SkyXDialog".
 */
public final class SkyXDialogFragment extends DialogFragment implements DialogController {
    public SkyDialogConfig config;
    public ShowCallback showCallback;
    public DismissCallback dismissCallback;
    public DialogInterface.OnKeyListener keyListener;
    public DialogState state;
    public SkyDialogLayout rootLayout;

    /**
     * Used by the framework when recreating the fragment, which leaves config, state and
     * rootLayout null.
     */
    public SkyXDialogFragment() { }

    public SkyXDialogFragment(SkyDialogConfig config, DialogState state, SkyDialogLayout rootLayout) {
        this.config = config;
        this.state = state;
        this.rootLayout = rootLayout;
    }

    // Adds this fragment through a transaction on the activity's fragment manager
    @Override
    public final void showDialog() {
        // Nothing happens without a shared context, and only a FragmentActivity supplies a
        // manager.
        Context context = DialogState.context;
        if (context != null) {
            v_2 manager = null;
            if (context instanceof FragmentActivity) {
                manager = ((FragmentActivity) context).u.a.j;
            }
            if (manager != null) {
                try {
                    k0 = false;
                    l0 = true;

                    a_2 swatched = new a_2(manager);
                    // Uses the same "SkySpinner" tag as SkySpinnerDialogFragment.
                    swatched.f(0, this, "SkySpinner", 1);
                    swatched.d();

                } catch (Exception e) {
                    Log.e("SkyXDialog", "error: " + e.getMessage());
                    e.printStackTrace();
                }
            } else { Log.e("SkyXDialog", "manager is null: " + context); }
        }
    }

    @Override
    public final void dismissDialog() {
        try {
            // Failures here are only logged.
            e0(true, false);
        } catch (Exception e) {
            Log.e("SkyXDialog", "dismiss error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // i0 is read again before each step, and each step is skipped while it is null.
        Dialog dialog = this.i0;

        // Without a config value, touching outside does not cancel, while cancelling stays on.
        if (dialog != null)
            dialog.setCanceledOnTouchOutside(
                    config != null && config.getCanTouchOutsideCancel() != null ? config.getCanTouchOutsideCancel() : false);

        dialog = this.i0;
        if (dialog != null) {
            dialog.setCancelable(
                    config != null && config.getCancelable() != null ? config.getCancelable() : true);
        }

        // A layout with an edit text uses the keyboard-aware animation
        dialog = this.i0;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(view instanceof SkyDialogLayout
                        && ((SkyDialogLayout) view).getEditText() != null
                        ? R.style.SkyAlertDialog_BottomDialogWithKeyboard
                        : R.style.SkyAlertDialog_BottomDialog);
            }
        }

        // A listener set after this point is not applied to the current dialog.
        if (keyListener != null) {
            dialog = this.i0;
            if (dialog != null) dialog.setOnKeyListener(keyListener);
        }

        // Fires only while state is set, so it does not fire again after a dismiss has cleared it.
        if (state != null && showCallback != null) {
            showCallback.onShow();
        }
    }

    @Override
    public final void N() {
        super.N();
        // Window setup runs after super.N() and is given null when there is no dialog.
        DialogController.WindowHelper.setupWindow(this.i0 != null ? this.i0.getWindow() : null);
    }

    @Override
    public final void L() {
        I = true;
        if (rootLayout != null) {
            rootLayout.requestFocus();
        }
    }

    @Override
    public final void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);

        // Falls back to SkyAlertDialog when there is no config or no custom style.
        if (config == null || config.getCustomStyleResId() == null) {
            h0(R.style.SkyAlertDialog);
        } else {
            Integer style = config != null ? config.getCustomStyleResId() : null;
            h0(style);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A dialog restored from saved state is dismissed
        if (savedInstanceState != null) {
            dismissDialog();
        }

        // rootLayout can have only one parent, so it is detached before being added again.
        if (rootLayout != null && rootLayout.getParent() != null) {
            ViewParent parent = rootLayout != null ? rootLayout.getParent() : null;
            ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (parentGroup != null) parentGroup.removeView(rootLayout);
        }

        if (container != null) { container.addView(rootLayout); }

        View viewReceiver = rootLayout;
        // A recreated fragment has no rootLayout, so an empty view is returned instead.
        if (viewReceiver == null) {
            Log.e("SkyXDialog", "onCreateView rootView is null,recreate happened");
            viewReceiver = new View(o());
        }

        return viewReceiver;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Fires only while state is non-null, and state is cleared below, so it runs once per
        // dismiss.
        if (state != null && dismissCallback != null) { dismissCallback.onDismiss(); }
        // Shared state is cleared only when an instance was registered.
        if (DialogState.instance != null) {
            DialogState.controller = null;
            DialogState.layout = null;
            DialogState.context = null;
            DialogState.showCallback = null;
            DialogState.dismissCallback = null;
            DialogState.keyListener = null;
            DialogState.config = null;
            DialogState.instance = null;
        }

        dismissCallback = null;
        showCallback = null;
        keyListener = null;
        state = null;
        // The config is reset so it does not carry settings into a later dialog.
        SkyDialogConfig skyDialogConfig = config;
        if (skyDialogConfig != null) {
            skyDialogConfig.reset();
        }
    }

    @Override
    public final void setOnShowListener(ShowCallback listener) {
        this.showCallback = listener;
    }

    @Override
    public final void setOnDismissListener(DismissCallback listener) {
        this.dismissCallback = listener;
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        keyListener = listener;
    }
}
