package com.solmevia.skydesign.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceCategory;

import spinner.ItemViewClickListener;

public class SkyPreferenceSpinnerCategory extends PreferenceCategory {
    public SkyPreferenceSpinnerCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Calls d() whatever listener is passed, including null.
     */
    public void setItemViewClickListener(ItemViewClickListener listener){
        d();
    }
}
