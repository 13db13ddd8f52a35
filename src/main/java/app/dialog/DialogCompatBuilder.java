/*
 * Subclasses the AppCompat alert-dialog builder and only forwards the context to it.
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * An AppCompat alert-dialog builder.
 */
public final class DialogCompatBuilder extends AlertDialog.Builder {

    public DialogCompatBuilder(Context context) {
        super(context);
    }
}
