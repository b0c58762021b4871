/*
 * Supplies typography and font access to composables. typographyLocal falls back to a fresh
 * AppTypography when nothing provides one.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import com.velmerel.managers.FontsManager
import com.velmerel.managers.ServiceLocator

private fun createTypography() = AppTypography()

val typographyLocal = staticCompositionLocalOf {
    createTypography()
}

private val defaultTextStyle = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))

@Composable
fun rememberFontManager(): FontsManager {
    return remember {
        // The lookup runs once per composition. If no FontsManager is registered, casting the null
        // to FontsManager throws.
        ServiceLocator.services[FontsManager::class]?.value as FontsManager
    }
}
