/*
 * Renders the screensaver screen and ignores its timer-completed callback.
 */
package app.screensaver

import androidx.compose.runtime.Composable

object ScreenSaverContent {
    @Composable
    fun render() {
        ScreenSaverScreen(
            onTimerCompleted = { }
        )
    }
}
