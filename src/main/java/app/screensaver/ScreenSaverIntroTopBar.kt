/*
 * Provides the screensaver intro's top bar row content, which adds no actions.
 */
package app.screensaver

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object ScreenSaverIntroTopBar {
    @Composable
    fun RowScope.renderTopBar() {
        // No top bar actions
    }
}
