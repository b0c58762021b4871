package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val accentColor: Color = Color(0xFFF2EEF9)
private val primaryColor: Color = Color.a()
val secondaryColor: Color = Color(0xFFA391D8)
val onPrimaryColor: Color = Color.i()
val surfaceColor: Color = Color(0xFFEB7575)
val errorColor: Color = Color(0xFF45337A)
val successColor: Color = Color(0xFF6C5E97)
val warningColor: Color = Color(0xFF8573BA)
val infoColor: Color = Color(0xFF9A88CF)

/**
 * Holds the same value as streakRingColor; being private, only this file can read it.
 */
private val streakAccentColor: Color = Color(0xFFC4B2F9)
val streakMutedColor: Color = Color(0xFFD5CCF2)
val streakFlameColor: Color = Color(0xFFD0CAE4)
val streakIconColor: Color = Color(0xFFE6E1F4)
val streakRingColor: Color = Color(0xFFC4B2F9)
/**
 * Same value as infoColor.
 */
val streakGlowColor: Color = Color(0xFF9A88CF)

fun colors(dark: Boolean): ColorScheme = AnimatedStateHolder()

@Composable
fun ColorScheme.streaksColors(): StreakColors = StreakColors(Color.h(), Color.h(), Color.h())
