/*
 * Mutable holder for a single float value, protected from removal or renaming by @Keep.
 */
package com.solmevia.skydesign.datepicker.picker

import androidx.annotation.Keep

@Keep
data class FloatPropertyContainer(var value: Float)
