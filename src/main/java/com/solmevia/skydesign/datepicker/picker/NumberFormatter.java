/*
 * Formats each picker value with the stored pattern in the default locale; for example, a pattern
 * of "%02d" turns 7 into "07".
 */
package com.solmevia.skydesign.datepicker.picker;

import android.widget.NumberPicker;

import java.util.Locale;

public final class NumberFormatter implements NumberPicker.Formatter {
    public final String format;

    public NumberFormatter(String format) {
        this.format = format;
    }

    @Override
    public final String format(int value) {
        return String.format(Locale.getDefault(), this.format, value);
    }
}
