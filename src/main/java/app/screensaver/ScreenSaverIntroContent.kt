/*
 * Shows the screensaver intro buttons, with both button actions doing nothing.
 */
package app.screensaver

import androidx.compose.runtime.Composable

object ScreenSaverIntroContent {
    @Composable
    fun render() {
        introButtons(
            onButtonOne = { },
            onButtonTwo = { },
        )
    }
}
