package view.menu.settings

import androidx.compose.runtime.Composable

object AddNameSampleContent {
    @Composable
    fun Sample() {
        val editText: (String) -> Unit = { }
        val action1: () -> Unit = { }
        val action2: () -> Unit = { }

        AddNameScreenContent(
            value = "Sample",
            onValueChanged = editText,
            onContinue = action1,
            onClose = action2
        )
    }
}
