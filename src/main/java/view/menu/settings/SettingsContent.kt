package view.menu.settings

import androidx.compose.runtime.Composable
import model.SettingsKind

object SettingsContent {
    @Composable
    fun SettingsContent() {
        SettingsScreen(::noopAction, ::onSettingsTypeSelected)
    }

    fun onSettingsTypeSelected(it: SettingsKind) { }

    fun noopAction() { }
}
