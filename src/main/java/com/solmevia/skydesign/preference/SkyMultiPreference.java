/*
 * Adds a text to the end of a preference row: the constructor reads it from PREFERENCE_ATTRS index
 * 0, and each bind writes it into the sky_preference_text view.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skycalculator.R;

import styleable.StyleableAttrs;

public class SkyMultiPreference extends Preference {

    public CharSequence text;

    public SkyMultiPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.sky_preference_text_widget);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.PREFERENCE_ATTRS,0,0);
        String str = ta.getString(0);
        // A missing attribute leaves text null and skips notifyChanged, since TextUtils.equals
        // counts two nulls as equal.
        if (!TextUtils.equals(text, str)){
            text = str;
            notifyChanged();
        }
        ta.recycle();
    }

    /** The text stands at the end of the row. */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ((TextView) holder.findViewById(R.id.sky_preference_text)).setText(text);
    }
}
