package com.solmevia.skydesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.solmevia.skycalculator.R;

import styleable.StyleableAttrs;

public class SkyPreferenceSpace extends Preference {
    public SkyPreferenceSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A gap is never selectable; setSelectable notifies the change.
        if (isSelectable()){
            setSelectable(false);
        }
        TypedArray ta = context.obtainStyledAttributes(attrs,StyleableAttrs.PREFERENCE_ATTRS,0,0);
        // The sky_preferredItemSpace dimension is the default when the space attribute is absent.
        space = (int) ta.getDimension(1,context.getResources().getDimension(R.dimen.sky_preferredItemSpace));
        ta.recycle();
        setLayoutResource(R.layout.sky_preference_space);
    }

    /** The gap's height in pixels. */
    public final int space;

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.itemView.getLayoutParams().height = space;
        holder.itemView.setMinimumHeight(space);
    }
}
