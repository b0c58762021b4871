/*
 * Draws the grid's extra tile that clears the wallpaper choice. It shows as selected while the
 * shared state holds null, and a tap writes null through setSelected.
 */
package app.onboarding2

import app.wallpapers.WallpaperItem
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.tables.selectionButton

internal class ClearSelectionItem(
    private val selected: MutableState<WallpaperItem?>
) {
    @Composable
    fun renderItem(scope: LazyGridItemScope) {
        val currentSelected = getSelected(selected)
        // There are no keys, so one lambda is kept across recompositions. It closes over the state
        // holder the screen passed in, not over a snapshot of its value.
        val onClearAction = remember { { clearSelection(selected) } }

        selectionButton(
            isSelected = currentSelected == null,
            onClearSelection = onClearAction
        )
    }

    private fun clearSelection(
        selected: MutableState<WallpaperItem?>
    ) = setSelected(selected, null)
}
