/*
 * Renders AddNameScreenContent with the fixed value "Sample" and empty callbacks, so typing,
 * continuing and closing do nothing.
 */
package view.menu.settings

import androidx.compose.runtime.Composable

object AddNameSampleContent {
    @Composable
    fun Sample() {
        AddNameScreenContent(
            value = "Sample",
            onValueChanged = { },
            onContinue = { },
            onClose = { }
        )
    }
}
