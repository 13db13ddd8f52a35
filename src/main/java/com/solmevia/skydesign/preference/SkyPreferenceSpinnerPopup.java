package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import styleable.StyleableAttrs;
import androidx.core.content.res.TypedArrayUtils;

public class SkyPreferenceSpinnerPopup extends SpinnerEntriesPreference {
    public SkyPreferenceSpinnerPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.SPINNER_PREFERENCE_ATTRS,0,0);
        // Entries come from attribute indices 34 and 4 of SPINNER_PREFERENCE_ATTRS. The array is
        // recycled right after, so nothing read from it may hold the array itself.
        entries = TypedArrayUtils.getTextArray(ta,34,4);
        ta.recycle();
    }
    /** A tap opens the entries in a list that drops down from the row. */
    @Override
    protected void onClick() {
        ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(row);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, entries));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemClick(view, position);
            }
            popup.dismiss();
        });
        popup.show();
    }
}
