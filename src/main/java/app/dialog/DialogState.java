package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;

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

}
