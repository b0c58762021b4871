/*
 * Maps the many colour names that screens use onto a small palette, and gives Java code packed
 * colour longs. ThemeColorNames defaults every name to one palette colour, so several names share
 * a value: background, backgroundColor, screenBackground, cardBackground and surfaceSecondary all
 * return accentColor. A scheme can override any single name, and changing a palette colour moves
 * every name that has not been overridden. The helper functions at the end build their values from
 * a ColorScheme.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The named colours Kotlin callers read from a [ColorScheme]; each comes from the AppColors palette.
 */
interface ThemeColorNames {
    val background: Color get() = accentColor
    val backgroundColor: Color get() = accentColor
    val screenBackground: Color get() = accentColor
    val cardBackground: Color get() = accentColor
    val surfaceSecondary: Color get() = accentColor
    val onboardingBackground: Color get() = errorColor
    val surface: Color get() = surfaceColor
    val primary: Color get() = primaryColor
    val onPrimary: Color get() = onPrimaryColor
    val primaryOutline: Color get() = streakAccentColor
    val onSurface: Color get() = primaryColor
    val onBackground: Color get() = primaryColor
    val textPrimary: Color get() = primaryColor
    val textColor: Color get() = primaryColor
    val titleTextColor: Color get() = primaryColor
    val icon: Color get() = primaryColor
    val iconTint: Color get() = primaryColor
    val iconColor: Color get() = primaryColor
    val shadow: Color get() = primaryColor
    val textSecondary: Color get() = warningColor
    val onSurfaceVariant: Color get() = warningColor
    val subtitleTextColor: Color get() = warningColor
    val footerText: Color get() = warningColor
    val offerText: Color get() = successColor
    val accent: Color get() = secondaryColor
    val onAccent: Color get() = onPrimaryColor
    val gradientStart: Color get() = streakMutedColor
    val gradientStartColor: Color get() = streakMutedColor
    val gradientEnd: Color get() = streakRingColor
    val gradientEndColor: Color get() = streakRingColor
    val divider: Color get() = streakIconColor
    val outline: Color get() = streakIconColor
    val chipSelected: Color get() = secondaryColor
    val chipUnselected: Color get() = streakIconColor
    val onChip: Color get() = primaryColor
    val switchCheckedThumb: Color get() = onPrimaryColor
    val switchCheckedTrack: Color get() = secondaryColor
    val switchCheckedBorder: Color get() = secondaryColor
    val switchUncheckedThumb: Color get() = onPrimaryColor
    val switchUncheckedTrack: Color get() = streakIconColor
    val switchUncheckedBorder: Color get() = streakIconColor
    val sheetBackground: Color get() = surfaceColor

    // The same colours, as the developer screens read them.
    fun cardBackground(): Color = cardBackground
    /**
     * Each function returns the property of the same name, so overriding the property also changes
     * what the function returns.
     */
    fun textPrimary(): Color = textPrimary
    fun textSecondary(): Color = textSecondary
    fun background(): Color = background
    fun accent(): Color = accent
}

/**
 * Packed colour longs for the Java scheme classes: `of` is Color(argb), `copy` is Color.copy(alpha).
 */
object ColorValue {
    /**
     * The argument is 0xAARRGGBB; the result is Compose's packed Color.value, which does not have
     * the same bits, so callers must pass it on only where a packed value is expected.
     */
    @JvmStatic fun of(argb: Long): Long = Color(argb).value.toLong()
    @JvmStatic fun black(): Long = Color.Black.value.toLong()
    @JvmStatic fun transparent(): Long = Color.Transparent.value.toLong()
}

object ColorStop {
    @JvmField val defaults = Presets

    /**
     * Expects a packed value such as of() or black() returns, because it rebuilds the Color from
     * those bits; only alpha is taken from the arguments, and the other channels stay those of
     * color.
     */
    @JvmStatic
    fun copy(color: Long, alpha: Float, red: Float, green: Float, blue: Float, mask: Int, unused: Any?): Long =
        Color(color.toULong()).copy(alpha = alpha).value.toLong()

    /**
     * Packed longs of Compose's black, gray and light gray.
     */
    object Presets {
        fun strongStop(): Long = Color.Black.value.toLong()
        fun mediumStop(): Long = Color.Gray.value.toLong()
        fun weakStop(): Long = Color.LightGray.value.toLong()
    }
}

/**
 * Passes primary, onPrimary and primary at alpha 0.5, in that order.
 */
fun primaryButtonColors(scheme: ColorScheme): app.tables.PrimaryButtonColors =
    app.tables.PrimaryButtonColors(scheme.primary, scheme.onPrimary, scheme.primary.copy(alpha = 0.5f))

fun screenBackground(scheme: ColorScheme): Color = scheme.screenBackground

/** The tint icons are drawn in. */
class IconColors(val tint: Color)

fun ColorScheme.iconColors(): IconColors = IconColors(iconTint)
