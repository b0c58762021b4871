package app.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.velmerel.R

abstract class ThemeTextStyles {
    companion object {
    /**
     * Built once when the class initializes, from the primary and secondary items. Every
     * getTextStyle call returns this same pair.
     */
    private val textStyle: FontFamily = FontFamily(Font(R.font.primary_label, FontWeight.Normal), Font(R.font.secondary_label, FontWeight.Bold))

    @JvmStatic
    fun getTextStyle(): FontFamily {
        return textStyle
    }
    }
}
