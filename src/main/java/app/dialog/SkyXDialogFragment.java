/*
 * Shows the shared dialog layout through the androidx DialogFragment, for hosts that are a
 * FragmentActivity. Its flow matches the framework variant: showDialog adds it through the support
 * fragment manager, onCreate picks the style, onCreateView reparents the layout, onViewCreated
 * sets the cancel flags, animation and key listener and fires the show callback, onStart sets up
 * the window, and onResume focuses the layout. It differs in setting cancelable directly on the
 * dialog and in dismissing a restored fragment from onCreateView. onDismiss notifies once, clears
 * DialogState's static fields and the local references, and resets the config.
 */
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
import androidx.fragment.app.FragmentManager;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.dialog.SkyDialogConfig;
import com.solmevia.skydesign.dialog.SkyDialogLayout;

import callback.DismissCallback;
import callback.ShowCallback;

public final class SkyXDialogFragment extends DialogFragment implements DialogController {
    public SkyDialogConfig config;
    public ShowCallback showCallback;
    public DismissCallback dismissCallback;
    public DialogInterface.OnKeyListener keyListener;
    public DialogState state;
    public SkyDialogLayout rootLayout;

    /**
     * Used when the system recreates the fragment; all fields stay null, so onCreateView dismisses
     * it and returns a blank view.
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
        // DialogState.context must still be set; when it is null, nothing happens and nothing is
        // logged.
        Context context = DialogState.context;
        if (context != null) {
            FragmentManager manager = null;
            if (context instanceof FragmentActivity) {
                manager = ((FragmentActivity) context).getSupportFragmentManager();
            }
            if (manager != null) {
                try {
                    // The fragment is added under the same tag as the framework variant, and a
                    // failure to show is only logged.
                    show(manager, "SkySpinner");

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
            // Allowing state loss lets dismissal go ahead even after the host has saved its state;
            // any other failure is logged.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            Log.e("SkyXDialog", "dismiss error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // getDialog() is read again before each step, and each step is skipped while it is null.
        Dialog dialog = getDialog();

        if (dialog != null)
            dialog.setCanceledOnTouchOutside(
                    config != null && config.getCanTouchOutsideCancel() != null ? config.getCanTouchOutsideCancel() : false);

        dialog = getDialog();
        if (dialog != null) {
            // Set on the dialog itself; the fragment's own cancelable flag is not changed here.
            dialog.setCancelable(
                    config != null && config.getCancelable() != null ? config.getCancelable() : true);
        }

        // A layout with an edit text uses the keyboard-aware animation
        dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(view instanceof SkyDialogLayout
                        && ((SkyDialogLayout) view).getEditText() != null
                        ? R.style.SkyAlertDialog_BottomDialogWithKeyboard
                        : R.style.SkyAlertDialog_BottomDialog);
            }
        }

        // Attached only when the listener was set before the view is created.
        if (keyListener != null) {
            dialog = getDialog();
            if (dialog != null) dialog.setOnKeyListener(keyListener);
        }

        // Runs on view creation while state is set, which means only before dismissal.
        if (state != null && showCallback != null) {
            showCallback.onShow();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Window setup runs after super.onStart() and is given null when there is no dialog.
        DialogController.WindowHelper.setupWindow(getDialog() != null ? getDialog().getWindow() : null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (rootLayout != null) {
            rootLayout.requestFocus();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom style is used only when the config and its style id are both present.
        if (config == null || config.getCustomStyleResId() == null) {
            setStyle(STYLE_NORMAL, R.style.SkyAlertDialog);
        } else {
            Integer style = config != null ? config.getCustomStyleResId() : null;
            setStyle(STYLE_NORMAL, style);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A dialog restored from saved state is dismissed
        if (savedInstanceState != null) {
            // Restored instances have null fields, so after asking for dismissal the method still
            // goes on and returns a view, normally the blank fallback below.
            dismissDialog();
        }

        // The layout is detached from any earlier parent, because a view that has a parent cannot
        // be added to another.
        if (rootLayout != null && rootLayout.getParent() != null) {
            ViewParent parent = rootLayout != null ? rootLayout.getParent() : null;
            ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (parentGroup != null) parentGroup.removeView(rootLayout);
        }

        if (container != null) { container.addView(rootLayout); }

        View viewReceiver = rootLayout;
        if (viewReceiver == null) {
            // rootLayout is null after recreation through the no-argument constructor.
            Log.e("SkyXDialog", "onCreateView rootView is null,recreate happened");
            viewReceiver = new View(getContext());
        }

        return viewReceiver;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The dismiss callback fires only while state is set, and state is cleared below.
        if (state != null && dismissCallback != null) { dismissCallback.onDismiss(); }
        // All shared fields are cleared, so the next show starts from a fresh context and config.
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

    /**
     * The setters only store the callback; onViewCreated and onDismiss read it later.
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
