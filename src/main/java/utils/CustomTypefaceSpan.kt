/*
 * A text span that uses a given Typeface object.
 */
package utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/** Draws the spanned text in [typeface]. */
class CustomTypefaceSpan(family: String, private val typeface: Typeface) : TypefaceSpan(family) {
    override fun updateDrawState(ds: TextPaint) { ds.typeface = typeface }
    /**
     * Measuring with the same typeface keeps layout widths in line with the drawn glyphs.
     */
    override fun updateMeasureState(paint: TextPaint) { paint.typeface = typeface }
}
