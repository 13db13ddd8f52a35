/*
 * Builds an Android LocaleSpan from a LocaleCollection: each element, in iteration order, is
 * converted with StyleableAttrs.toLocale and the results are wrapped in a single LocaleList.
 */
package app.locale

import android.os.LocaleList
import android.text.style.LocaleSpan
import g1.StyleableAttrs
import v0.LocaleCollection
import w0.TextPaintSpec
import java.util.Locale

object LocaleSpans {

    fun toLocaleSpan(localeList: LocaleCollection): Any {
        val locales = ArrayList<Locale>()

        for (item in localeList) {
            val locale = StyleableAttrs.toLocale(item)
            locales.add(locale)
        }
        return LocaleSpan(LocaleList(*locales.toTypedArray()))
    }

    fun applyTextPaint(textPaint: TextPaintSpec, localeList: LocaleCollection) {
        throw NullPointerException()
    }
}
