/*
 * Keeps the text it was parsed from, so that a negative zero (as judged by CalcFormatter) survives
 * toString and negate; a plain BigDecimal zero carries no sign.
 */
package com.solmevia.skycalculator.utils;

import calc.format.CalcFormatter;

import java.math.BigDecimal;

public class CustomBigDecimal extends BigDecimal {
    private String mContent;

    public CustomBigDecimal(String val) {
        super(val);
        mContent = val;
    }

    @Override
    public BigDecimal negate() {
        if (CalcFormatter.isNegativeZero(mContent)) {
            // Negating a negative zero gives a plain BigDecimal parsed from the stored text, not a
            // negated copy.
            return new BigDecimal(mContent);
        }
        return super.negate();
    }

    @Override
    public String toString() {
        if (CalcFormatter.isNegativeZero(mContent)) {
            return "-" + super.toString();
        }
        return super.toString();
    }

    public boolean isNegativeZero() {
        return CalcFormatter.isNegativeZero(mContent);
    }
}
