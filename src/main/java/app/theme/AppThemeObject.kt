/*
 * Serves the app's theme to Compose code through static composition locals: colours, shapes,
 * typography, spacing and button text styles. A screen reads AppTheme's getters or the Local
 * values during composition. Each one resolves to the nearest value a CompositionLocalProvider
 * supplies, or to the local's default factory when none does. Because the locals are static,
 * supplying a new value recomposes the whole subtree under the provider, not only the places that
 * read it.
 */
package app.theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * colors(false) is the scheme used when no provider supplies one; every colour getter on AppTheme
 * reads this single local.
 */
val LocalColorScheme: ProvidableCompositionLocal<ColorScheme> = staticCompositionLocalOf { colors(false) }

/**
 * Exposes theme values through static composition locals. Each getter reads the nearest provided
 * value and falls back to the matching create factory when none is provided.
 */
object AppTheme {

    private val bordersLocal: ProvidableCompositionLocal<ThemeSpacing>

    internal val shapesLocal: ProvidableCompositionLocal<AppShapes> = staticCompositionLocalOf { createShapes() }

    internal val typographyLocal: ProvidableCompositionLocal<Typography> = staticCompositionLocalOf { createTypography() }

    init {
        // Static initialisation runs in textual order, so bordersLocal is assigned after
        // shapesLocal and typographyLocal even though it is declared first.
        bordersLocal = staticCompositionLocalOf { createBorders() }
    }

    private fun createBorders(): ThemeSpacing {
        return ThemeSpacing()
    }

    private fun createShapes(): AppShapes {
        val extraLargeShape = RoundedCornerShape(52.dp)
        val rectangleShape: Shape = RectangleShape
        val topShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        val bottomShape = RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp)
        // Built exactly like roundedEndShape, but kept as a separate value so the two can diverge.
        val roundedShape = RoundedCornerShape(16.dp)
        val roundedEndShape = RoundedCornerShape(16.dp)
        // Stacking topTableRowShape, any number of innerTableRowShape rows and bottomTableRowShape
        // gives one block that is rounded, at 16dp, only at its outer corners.
        return AppShapes(buttonShape = extraLargeShape, tableRowShape = roundedEndShape, topTableRowShape = topShape, bottomTableRowShape = bottomShape, innerTableRowShape = rectangleShape, singleTableRowShape = roundedShape)
    }

    private fun createTypography(): AppTypography {
        return AppTypography()
    }

    val borders: ThemeSpacing
        @Composable @ReadOnlyComposable get() = bordersLocal.current

    val colorScheme: ColorScheme
        @Composable @ReadOnlyComposable get() = LocalColorScheme.current

    /** The same scheme, as callers also name it. */
    val colors: ColorScheme
        @Composable @ReadOnlyComposable get() = LocalColorScheme.current

    val current: ColorScheme
        @Composable @ReadOnlyComposable get() = LocalColorScheme.current

    /**
     * The colorScheme property's getter already takes the JVM name getColorScheme, so this
     * function needs a different JVM name to avoid a clash; Kotlin callers still call
     * getColorScheme().
     */
    @JvmName("colorSchemeNow")
    @Composable @ReadOnlyComposable
    fun getColorScheme(): ColorScheme = LocalColorScheme.current

    val shapes: AppShapes
        @Composable @ReadOnlyComposable get() = shapesLocal.current

    val typography: Typography
        @Composable @ReadOnlyComposable get() = typographyLocal.current
}

/**
 * This is the same object as AppTheme.shapesLocal, so a value provided through LocalAppShapes is
 * what AppTheme.shapes returns.
 */
val LocalAppShapes: ProvidableCompositionLocal<AppShapes> get() = AppTheme.shapesLocal

/** Rounded shapes by size; `full` is a circle. */
class Shapes(val full: Shape = CircleShape)

val LocalShapes: ProvidableCompositionLocal<Shapes> = staticCompositionLocalOf { Shapes() }

class ButtonTypography(val regular: TextStyle, val small: TextStyle)

/**
 * regular is the default button style (17sp SemiBold) and small is the caption style (12sp).
 */
val LocalButtonTypography: ProvidableCompositionLocal<ButtonTypography> = staticCompositionLocalOf {
    ButtonTypography(AppTypography().button, AppTypography().caption)
}
