/*
 * Holds the one font family the text styles share: primary_label for normal weight and
 * secondary_label for bold.
 */
package app.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.velmerel.R

abstract class ThemeTextStyles {
    companion object {
    /**
     * Built once when the class initializes, from the primary and secondary items. Every
     * getFontFamily call returns this same pair.
     */
    private val fontFamily: FontFamily = FontFamily(Font(R.font.primary_label, FontWeight.Normal), Font(R.font.secondary_label, FontWeight.Bold))

    @JvmStatic
    fun getFontFamily(): FontFamily {
        return fontFamily
    }
    }
}
