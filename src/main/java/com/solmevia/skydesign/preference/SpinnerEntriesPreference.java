package com.solmevia.skydesign.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import spinner.ItemViewClickListener;

/**
 * What the spinner preferences share: their entries, the listener that hears the chosen one, and
 * the row that the list is shown from.
 */
public abstract class SpinnerEntriesPreference extends Preference {
    public CharSequence[] entries;
    public ItemViewClickListener listener;
    /** The row last bound. */
    public View row;

    protected SpinnerEntriesPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemViewClickListener(ItemViewClickListener listener){
        this.listener = listener;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        row = holder.itemView;
    }
}
