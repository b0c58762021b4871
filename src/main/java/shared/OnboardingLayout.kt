/*
 * Re-exports two app.onboarding layout values and holds a theme loader that swaps its current
 * theme and reports back synchronously.
 */
package shared

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.onboarding.contentPadding
import app.onboarding.verticalAlignment
import com.velmerel.model.themes.Theme

fun onboardingModifier(): Modifier = contentPadding

/**
 * Returns app.onboarding's verticalAlignment as the horizontal alignment.
 */
fun onboardingHorizontalAlignment(): Alignment.Horizontal = verticalAlignment

/** Prepares a theme for use; the catalogue's themes are local, so it calls back at once. */
class ThemeLoader(var current: Theme) {
    fun load(theme: Theme, onLoaded: (Theme) -> Unit) {
        current = theme
        onLoaded(theme)
    }
}

/**
 * remember has no keys, so initial is used only on the first composition.
 */
@Composable
fun rememberThemeLoader(initial: Theme): ThemeLoader = remember { ThemeLoader(initial) }
