/*
 * Wraps content in the app's composition locals and a background Surface. It provides the colour
 * scheme, one remembered typography and the onboarding flag, then picks the Surface colour inside
 * the provider block.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import app.tables.ContentTypography
import app.tables.LocalContentTypography

/**
 * A static local, false outside AppTheme; a change to its value recomposes the whole provided
 * subtree.
 */
val onboardingThemeLocal: ProvidableCompositionLocal<Boolean> =
    staticCompositionLocalOf { false }

@Composable
fun AppTheme(
    isDark: Boolean = false,
    content: @Composable () -> Unit
) {
    // The scheme follows the system dark setting. isDark only feeds onboardingThemeLocal and the
    // background choice below.
    val colorScheme = colors(isSystemInDarkTheme())
    val typography = remember { ContentTypography() }

    CompositionLocalProvider(
        LocalColorScheme provides colorScheme,
        LocalContentTypography provides typography,
        onboardingThemeLocal provides isDark
    ) {
        val navBarColor = when {
            isDark -> AppTheme.colors.onboardingBackground
            else -> AppTheme.colors.background
        }
        Surface(color = navBarColor) { content() }
    }
}

@Composable
fun OnboardingAppTheme(content: @Composable () -> Unit) {
    AppTheme(true, content)
}
