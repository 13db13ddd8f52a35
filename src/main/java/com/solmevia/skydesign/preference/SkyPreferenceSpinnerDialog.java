package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.app.AlertDialog;

import styleable.StyleableAttrs;
import androidx.core.content.res.TypedArrayUtils;

public class SkyPreferenceSpinnerDialog extends SpinnerEntriesPreference {
    public SkyPreferenceSpinnerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.SPINNER_PREFERENCE_ATTRS,0,0);
        // Entries come from attribute indices 34 and 4 of SPINNER_PREFERENCE_ATTRS. The array is
        // recycled right after, so nothing read from it may hold the array itself.
        entries = TypedArrayUtils.getTextArray(ta,34,4);
        ta.recycle();
    }
    /** A tap opens the entries in a list dialog titled like the preference. */
    @Override
    protected void onClick() {
        new AlertDialog.Builder(getContext()).setTitle(getTitle()).setItems(entries, (dialog, which) -> {
            if (listener != null) {
                listener.onItemClick(row, which);
            }
        }).setNegativeButton(android.R.string.cancel, null).show();
    }
}
