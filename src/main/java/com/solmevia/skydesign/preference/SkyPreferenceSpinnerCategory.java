/*
 * Category that passes one item click listener to each of its direct children of type
 * SpinnerEntriesPreference, leaves other preferences alone, then notifies the change.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import spinner.ItemViewClickListener;

public class SkyPreferenceSpinnerCategory extends PreferenceCategory {
    public SkyPreferenceSpinnerCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /** Hands the listener on to the spinner preferences in this category. */
    public void setItemViewClickListener(ItemViewClickListener listener){
        // Only direct children are visited: spinner preferences inside a nested group, or added
        // after this call, do not get the listener.
        for (int i = 0; i < getPreferenceCount(); i++) {
            Preference preference = getPreference(i);
            if (preference instanceof SpinnerEntriesPreference) {
                ((SpinnerEntriesPreference) preference).setItemViewClickListener(listener);
            }
        }
        notifyChanged();
    }
}
