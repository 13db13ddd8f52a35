/*
 * Shows the shared dialog layout through the framework DialogFragment, for hosts that are a plain
 * Activity. showDialog adds it under the activity's fragment manager. Then onCreate applies the
 * style, onCreateView reparents the layout, onViewCreated applies the cancel flags, animation and
 * key listener and fires the show callback, onStart sets up the window, and onResume focuses the
 * layout. onDismiss fires the dismiss callback, clears DialogState's static fields and the local
 * references, and resets the config. Callbacks must be set before the view is created, because
 * they are read then.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.dialog.SkyDialogConfig;
import com.solmevia.skydesign.dialog.SkyDialogLayout;

import callback.DismissCallback;
import callback.ShowCallback;

public final class SkySpinnerDialogFragment extends DialogFragment implements DialogController {
    public SkyDialogConfig config;
    public ShowCallback showCallback;
    public DismissCallback dismissCallback;
    public DialogInterface.OnKeyListener keyListener;
    public DialogState state;
    public SkyDialogLayout rootLayout;

    /**
     * Used when the system recreates the fragment; it leaves every field null, so onCreateView
     * falls back to a blank view and onActivityCreated dismisses it.
     */
    public SkySpinnerDialogFragment() {}

    public SkySpinnerDialogFragment(SkyDialogConfig config, DialogState state, SkyDialogLayout rootLayout) {
        this.config = config;
        this.state = state;
        this.rootLayout = rootLayout;
    }

    @Override
    public final void showDialog() {
        // The host is read from the shared state, not from this fragment, so DialogState.context
        // must still be set; if it is null, nothing happens and nothing is logged.
        Context context = DialogState.context;
        if (context != null) {
            FragmentManager _manager = null;
            if (context instanceof Activity) {
                _manager = ((Activity) context).getFragmentManager();
            }
            if (_manager != null) {
                try {
                    // show can throw, for example once the activity has saved its state; the error
                    // is only logged and the dialog is not shown.
                    show(_manager, "SkySpinner");
                } catch (Exception e) {
                    Log.e("SkyDialog", "error: " + e.getMessage());
                    e.printStackTrace();
                }
            } else { Log.e("SkyDialog", "manager is null: " + getContext()); }
        }
    }

    /**
     * Dismisses the dialog allowing state loss; failures are only logged.
     * */
    @Override
    public final void dismissDialog() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            Log.e("SkyDialog", "dismiss error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A dialog restored from saved state is dismissed
        if (savedInstanceState != null) { dismissDialog(); }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style comes from the config only when both the config and its custom style id are
        // present; otherwise the default dialog style is used.
        if (config == null || config.getCustomStyleResId() == null) {
            setStyle(STYLE_NORMAL, R.style.SkyAlertDialog);
        } else {
            Integer custumStyle = config != null ? config.getCustomStyleResId() : null;
            setStyle(STYLE_NORMAL, custumStyle);
        }
    }

    /**
     * Detaches the root layout from any previous parent before handing it out again.
     * */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view may have only one parent, and adding it to the container while it is attached
        // elsewhere would throw, so it is removed from its old parent first.
        if (rootLayout != null && rootLayout.getParent() != null) {
            ViewParent parent = rootLayout != null ? rootLayout.getParent() : null;
            ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (parentGroup != null) parentGroup.removeView(rootLayout);
        }

        if (container != null) { container.addView(rootLayout); }

        View viewReceiver = rootLayout;
        // After recreation rootLayout is null, so a blank view is returned instead of failing.
        if (viewReceiver == null) {
            Log.e("SkyDialog", "onCreateView rootView is null,recreate happened");
            viewReceiver = new View(getContext());
        }

        return viewReceiver;
    }

    /**
     * Notifies the dismiss callback and clears the shared and local dialog state.
     * */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The callback fires only while state is set; state is cleared below, so a second
        // onDismiss does not notify again.
        if (state != null && dismissCallback != null) { dismissCallback.onDismiss(); }
        // All shared fields are cleared only while an instance is recorded, which ends the shared
        // dialog session.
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
        SkyDialogConfig skyDialogConfig = config;
        if (skyDialogConfig != null) {
            skyDialogConfig.reset();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (rootLayout != null) {
            rootLayout.requestFocus();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Window setup is given null when there is no dialog.
        DialogController.WindowHelper.setupWindow(getDialog() != null ? getDialog().getWindow() : null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();

        // Touch-outside cancel defaults to false, and cancelable defaults to true, when the config
        // or its value is missing.
        if (dialog != null)
            dialog.setCanceledOnTouchOutside(
                    config != null && config.getCanTouchOutsideCancel() != null ? config.getCanTouchOutsideCancel() : false);

        // The fragment's own flag, which onActivityCreated hands to the dialog after this.
        if (dialog != null)
            setCancelable(
                    config != null && config.getCancelable() != null ? config.getCancelable() : true);

        // A layout with an edit text uses the keyboard-aware animation
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(view instanceof SkyDialogLayout
                        && ((SkyDialogLayout) view).getEditText() != null
                        ? R.style.SkyAlertDialog_BottomDialogWithKeyboard
                        : R.style.SkyAlertDialog_BottomDialog);
            }
        }

        // The key listener is attached to the dialog here, so a listener set after the view is
        // created is never applied.
        if (keyListener != null) {
            if (getDialog() != null) getDialog().setOnKeyListener(keyListener);
        }

        // The show callback runs when the view is created, which is before onStart sets up the
        // window.
        if (state != null && showCallback != null) {
            showCallback.onShow();
        }

    }

    /**
     * The setters only store the callback; the lifecycle methods above read it later.
     */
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
