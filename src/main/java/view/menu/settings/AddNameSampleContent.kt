package view.menu.settings

import androidx.compose.runtime.Composable

object AddNameSampleContent {
    @Composable
    fun Sample() {
        val editText: (String) -> Unit = { }
        val action1: () -> Unit = { }
        val action2: () -> Unit = { }

        AddNameScreenContent(
            text = "Sample",
            onTextChange = editText,
            onActionDown = action1,
            onActionUp = action2
        )
    }
}
