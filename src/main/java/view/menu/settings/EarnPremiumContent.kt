package view.menu.settings

import androidx.compose.runtime.Composable

object EarnPremiumContent {
    @Composable
    fun EarnPremiumButton() {
        EarnPremiumScreen(::noopAction)
    }

    fun noopAction() { }
}
