/*
 * Builds a three-line score label from the count and two string resources, each section sized with
 * RelativeSizeSpan and set in the theme typeface. Each section records the builder length before
 * appending and spans from that point to the new end, so the sections' spans never overlap.
 */
package app.label

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import com.velmerel.R.string as ResourceIds
import selection.ThemeLoad
import selection.ThemeTypefaces
import utils.CustomTypefaceSpan

class ScoreLabel(
    private val count:Int,
    private val label:String,
) : LabelContent {
    override fun buildLabel(context: Context, themeLoad: ThemeLoad): CharSequence {
        val ssbReturn = SpannableStringBuilder()

        val typefaceNumber = ThemeTypefaces.typeface(themeLoad)
        val customSpanNumber = CustomTypefaceSpan("", typefaceNumber)
        val startSpan = ssbReturn.length
        val newSize = 3f
        val sizeSpan = RelativeSizeSpan(newSize)
        // The count is bold and three times the base size; for example, 42 fills characters 0 to
        // 2, and all three spans cover only that range.
        ssbReturn.append(count.toString())
        ssbReturn.setSpan(StyleSpan(android.graphics.Typeface.BOLD), startSpan,  ssbReturn.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssbReturn.setSpan(sizeSpan, startSpan, ssbReturn.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssbReturn.setSpan(customSpanNumber, startSpan, ssbReturn.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // With SPAN_INCLUSIVE_EXCLUSIVE, text appended at a span's end falls outside it, so this
        // newline stays unstyled.
        ssbReturn.append('\n')

        val typefaceName = ThemeTypefaces.typeface(themeLoad)
        val customSpan = CustomTypefaceSpan("", typefaceName)
        val startNameSpan = ssbReturn.length
        val newSizeName = 1f
        val sizeSpanName = RelativeSizeSpan(newSizeName)
        ssbReturn.append(context.getString(ResourceIds.titleLevel))
        ssbReturn.setSpan(sizeSpanName, startNameSpan, ssbReturn.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssbReturn.setSpan(customSpan, startNameSpan, ssbReturn.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


        // Only this second newline is scaled to 1.5, which enlarges the line it ends and adds
        // space before the subtitle.
        val newSizeBreak = 1.5f
        val sizeSpanBreak = RelativeSizeSpan(newSizeBreak)
        val startNewLine = ssbReturn.length
        ssbReturn.append('\n')
        ssbReturn.setSpan(sizeSpanBreak, startNewLine, ssbReturn.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


        val typefaceMessage = ThemeTypefaces.typeface(themeLoad)
        val customSpanMessage = CustomTypefaceSpan("", typefaceMessage)
        val startSpanMessage = ssbReturn.length
        val newSizeMessage = 0.7f
        val sizeSpanMessage = RelativeSizeSpan(newSizeMessage)
        val startMessageSpan = ssbReturn.length
        // The subtitle is set at 0.7 of the base size; its two start values are equal, so both
        // spans cover exactly the appended resource text.
        ssbReturn.append(context.getString(ResourceIds.subtitleLevel))
        ssbReturn.setSpan(sizeSpanMessage, startMessageSpan, ssbReturn.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssbReturn.setSpan(customSpanMessage, startSpanMessage, ssbReturn.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)




        // Returns an immutable copy, so later changes to the builder cannot reach the returned
        // label.
        return SpannedString(ssbReturn)
    }

}
