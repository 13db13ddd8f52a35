package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.solmevia.skycalculator.R;

import styleable.StyleableAttrs;

public class SkyPreferenceSpace extends Preference {
    public SkyPreferenceSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        // o is cleared before f() and d() are called.
        if (o){
            o = false;
            f();
            d();
        }
        TypedArray ta = context.obtainStyledAttributes(attrs,StyleableAttrs.PREFERENCE_ATTRS,0,0);
        // The sky_preferredItemSpace dimension is the default when attribute index 10 is absent.
        ta.getDimension(10,context.getResources().getDimension(R.dimen.sky_preferredItemSpace));
        ta.recycle();
    }
}
