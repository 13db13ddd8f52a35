package com.solmevia.skydesign.utils

import android.content.res.Resources

/**
 * Read once from the system resources and cached for the process.
 */
val density by lazy {
    Resources.getSystem().displayMetrics.density
}
val screenHeight by lazy {
    Resources.getSystem().displayMetrics.heightPixels
}
val screenWidth by lazy {
    Resources.getSystem().displayMetrics.widthPixels
}

fun Float.dpToPx(): Int {
    val scale = density
    // Adding 0.5 rounds positive results to nearest, e.g. 1.5 × 2.75 = 4.125 → 4.
    return (this * scale + 0.5f).toInt()
}

/**
 * The same conversions for callers that want an object: rounded pixels, or unrounded ones.
 */
object DisplayUtil {
    fun dpToPx(dp: Float): Int = dp.dpToPx()

    fun dp(value: Float): Float = value * density
}
