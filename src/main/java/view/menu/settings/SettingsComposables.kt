/*
 * Exposes the settings copy icon and the settings list as composable lambda values, each calling
 * straight through to its content object.
 */
package view.menu.settings

import androidx.compose.runtime.Composable

object SettingsComposables {
    val CopyIconComposable: @Composable () -> Unit = {
        SettingsCopyIconContent.CopyIcon()
    }

    val SettingsContentComposable: @Composable () -> Unit = {
        SettingsContent.SettingsContent()
    }
}
