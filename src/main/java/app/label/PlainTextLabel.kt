/*
 * Wraps one string as styled text, applying the theme typeface from ThemeTypefaces across the
 * whole string, and returns the result as an immutable SpannedString copy.
 */
package app.label

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import selection.ThemeLoad
import selection.ThemeTypefaces
import utils.CustomTypefaceSpan

class PlainTextLabel(
    private val text: String
) : LabelContent {

    override fun buildLabel(context: Context, themeLoad: ThemeLoad): CharSequence {
        val ssbReturn = SpannableStringBuilder()

        // Empty text skips the span entirely and yields an empty SpannedString.
        if(text.isEmpty().not()){
            val typeface = ThemeTypefaces.typeface(themeLoad)
            val customSpan = CustomTypefaceSpan("", typeface)
            val startSpan = ssbReturn.length
            ssbReturn.append(text)
            ssbReturn.setSpan(customSpan, startSpan, ssbReturn.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return SpannedString(ssbReturn)
    }

}
