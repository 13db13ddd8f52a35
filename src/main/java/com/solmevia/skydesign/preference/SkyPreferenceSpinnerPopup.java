package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;

import spinner.ItemViewClickListener;
import styleable.StyleableAttrs;
import app.cam.viewing.TypedArrayHelper;

public class SkyPreferenceSpinnerPopup extends Preference {
    public SkyPreferenceSpinnerPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.TEXT_ATTRS,0,0);
        // Entries come from attribute indices 34 and 4 of TEXT_ATTRS. The array is recycled right
        // after, so nothing read from it may hold the array itself.
        TypedArrayHelper.readEntries(ta,34,4);
        ta.recycle();
    }
    /**
     * Calls d() whatever listener is passed, including null.
     */
    public void setItemViewClickListener(ItemViewClickListener listener){
        d();
    }
}
