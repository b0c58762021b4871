/*
 * Draws the wallpaper tile at an index. The tile is marked selected when it equals the value in
 * the shared selection state, and its click action stores that wallpaper there.
 */
package app.onboarding2

import app.wallpapers.WallpaperItem
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.tables.wallpaperTile

class GridItemRenderer(
    private val list: List<WallpaperItem>,
    private val selected: MutableState<WallpaperItem?>
) {
    @Composable
    fun renderGridItem(scope: LazyGridItemScope, index: Int) {
        val wallpaper = list[index]
        val isSelected = wallpaper == getSelected(selected)

        // The action is keyed on the wallpaper, so a slot that now shows a different item gets a
        // new action, not one bound to the old wallpaper.
        val onSelectClick = remember(wallpaper) {
            SelectWallpaperAction(wallpaper, selected)
        }

        wallpaperTile(
            wallpaper = wallpaper,
            isSelected = isSelected,
            onClick = onSelectClick,
        )
    }
}
