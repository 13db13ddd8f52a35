/*
 * Adds nothing to PreferenceCategory: the constructor only passes the context and attributes on,
 * so the group behaves as a plain category.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceCategory;

public class SkyPreferenceCard extends PreferenceCategory {
    public SkyPreferenceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
