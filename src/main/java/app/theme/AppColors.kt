/*
 * Defines the app palette as top-level Compose colours and exposes most of them to Java through
 * AppColors as packed longs. colors builds a ThemeColors scheme, streaksColors yields a
 * StreakColors, and getScreenBackground reads a scheme's screenBackground.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val accentColor: Color = Color(0xFFF2EEF9)
val primaryColor: Color = Color.Black
val secondaryColor: Color = Color(0xFFA391D8)
val onPrimaryColor: Color = Color.White
val surfaceColor: Color = Color(0xFFEB7575)
val errorColor: Color = Color(0xFF45337A)
val successColor: Color = Color(0xFF6C5E97)
val warningColor: Color = Color(0xFF8573BA)
val infoColor: Color = Color(0xFF9A88CF)

/**
 * Holds the same value as streakRingColor.
 */
val streakAccentColor: Color = Color(0xFFC4B2F9)
val streakMutedColor: Color = Color(0xFFD5CCF2)
val streakFlameColor: Color = Color(0xFFD0CAE4)
val streakIconColor: Color = Color(0xFFE6E1F4)
val streakRingColor: Color = Color(0xFFC4B2F9)
val streakGlowColor: Color = Color(0xFF9A88CF)

/**
 * Creates a new ThemeColors on every call.
 */
fun colors(dark: Boolean): ColorScheme = ThemeColors()

@Composable
fun ColorScheme.streaksColors(): StreakColors = StreakColors(Color.Transparent, Color.Transparent, Color.Transparent)

/**
 * The palette as Java (ThemeColors) reads it: packed colour longs.
 */
object AppColors {
    // Color.value is an unsigned packed value, and toLong keeps its bits. For these sRGB colours
    // the ARGB sits in the upper 32 bits, so any opaque colour comes out negative: Color.Black
    // (0xFF000000) gives 0xFF00000000000000.
    @JvmStatic fun getAccentColor(): Long = accentColor.value.toLong()
    @JvmStatic fun getPrimaryColor(): Long = primaryColor.value.toLong()
    @JvmStatic fun getSecondaryColor(): Long = secondaryColor.value.toLong()
    @JvmStatic fun getSurfaceColor(): Long = surfaceColor.value.toLong()
    @JvmStatic fun getErrorColor(): Long = errorColor.value.toLong()
    @JvmStatic fun getSuccessColor(): Long = successColor.value.toLong()
    @JvmStatic fun getWarningColor(): Long = warningColor.value.toLong()
    @JvmStatic fun getInfoColor(): Long = infoColor.value.toLong()
    @JvmStatic fun getStreakAccentColor(): Long = streakAccentColor.value.toLong()
    @JvmStatic fun getStreakMutedColor(): Long = streakMutedColor.value.toLong()
    @JvmStatic fun getStreakFlameColor(): Long = streakFlameColor.value.toLong()
    @JvmStatic fun getStreakRingColor(): Long = streakRingColor.value.toLong()
    @JvmStatic fun getStreakGlowColor(): Long = streakGlowColor.value.toLong()

    // Without @JvmStatic, Java reaches this through the object's INSTANCE field rather than as a
    // static call.
    fun getScreenBackground(scheme: ColorScheme): Color = scheme.screenBackground
}

/**
 * Holds three colours passed by position; streaksColors fills all three with Color.Transparent.
 */
class StreakColors(val first: Color, val second: Color, val third: Color)
