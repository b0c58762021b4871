/*
 * Shows EarnPremiumScreen with a do-nothing callback, for sample rendering.
 */
package view.menu.settings

import androidx.compose.runtime.Composable

object EarnPremiumContent {
    @Composable
    fun EarnPremiumSample() {
        EarnPremiumScreen(::noopAction)
    }

    fun noopAction() { }
}
