/*
 * Holds the add-name clear icon and the sample as composable lambda values, each calling straight
 * through to its content object.
 */
package view.menu.settings

import androidx.compose.runtime.Composable

object AddNameScreenComposables {
    val ClearIconComposable: @Composable () -> Unit = {
        AddNameClearIconContent.ClearIcon()
    }

    val SampleComposable: @Composable () -> Unit = {
        AddNameSampleContent.Sample()
    }
}
