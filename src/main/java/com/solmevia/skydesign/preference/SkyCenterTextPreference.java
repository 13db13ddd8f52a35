/*
 * Preference shown in the sky_preference_center_text row layout, whose title comes from TEXT_ATTRS
 * index 34, or from index 4 when that one is missing or has no characters.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.solmevia.skycalculator.R;

import styleable.StyleableAttrs;

public class SkyCenterTextPreference extends Preference {

    public SkyCenterTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.TEXT_ATTRS,0,0);
        String title = typedArray.getString(34);
        // isEmpty covers both null and a zero-length string, so either case falls through to the
        // second attribute.
        if (TextUtils.isEmpty(title)){
            title = typedArray.getString(4);
        }
        typedArray.recycle();
        setTitle(title);
        setLayoutResource(R.layout.sky_preference_center_text);
    }
}
