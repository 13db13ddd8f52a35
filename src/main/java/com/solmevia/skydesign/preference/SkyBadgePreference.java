package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.Preference;

import styleable.StyleableAttrs;

public class SkyBadgePreference extends Preference {

    public CharSequence text;

    public SkyBadgePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.PREFERENCE_ATTRS,0,0);
        String str = typedArray.getString(0);
        // TextUtils.equals treats two nulls as equal, so a missing attribute with no text set
        // leaves text null and skips d().
        if (!TextUtils.equals(text,str)){
            text = str;
            d();
        }
        typedArray.recycle();
    }
}
