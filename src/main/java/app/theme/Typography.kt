/*
 * Defines the app's text styles as constructor defaults; AppTypography takes every default and is
 * what AppTheme.typography returns when nothing else is provided. titleStyle and subtitleStyle
 * default to whatever title and subtitle end up as, so Typography(title = x) also sets titleStyle
 * to x unless titleStyle is passed too.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The text styles the app's screens read through `AppTheme.typography`.
 */
open class Typography(
    val title: TextStyle = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Bold),
    val titleStyle: TextStyle = title,
    val titleLarge: TextStyle = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold),
    val titleMedium: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold),
    val titleMediumDisplay: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold),
    val titleSmall: TextStyle = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.SemiBold),
    val subtitle: TextStyle = TextStyle(fontSize = 17.sp),
    val subtitleStyle: TextStyle = subtitle,
    val bodyLarge: TextStyle = TextStyle(fontSize = 17.sp),
    val body: TextStyle = TextStyle(fontSize = 15.sp),
    val label: TextStyle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium),
    val labelMedium: TextStyle = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium),
    val button: TextStyle = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.SemiBold),
    val caption: TextStyle = TextStyle(fontSize = 12.sp),
    val offerText: TextStyle = TextStyle(fontSize = 13.sp),
    val footerText: TextStyle = TextStyle(fontSize = 12.sp)
) {
    // The same styles, as the developer screens read them.
    fun title() = title
    /**
     * These are plain functions returning the properties, so they can never differ from them.
     */
    fun caption() = caption
    fun body() = body
}

class AppTypography : Typography()
