/*
 * Holds the Compose theme editor's state as an immutable value. initial keeps the theme as it was
 * opened, and withTheme swaps only current.
 */
package editor

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import com.velmerel.model.Theme

/** The Compose editor's panels. */
enum class EditorPanel { Background, Text }

/** The theme as it was opened, as it is now, and the panel shown. */
data class EditorState(val initial: Theme, val current: Theme, val selectedPanel: EditorPanel = EditorPanel.Background) {
    fun withTheme(theme: Theme) = copy(current = theme)
}

/**
 * Holds the icon that the editor's dialogs show.
 */
object EditorComposables {
    val dialogIcon = Icons.Filled.Warning
}
