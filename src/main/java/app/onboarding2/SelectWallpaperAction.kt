/*
 * A callable click handler that writes its fixed wallpaper into the shared selection state when
 * invoked.
 */
package app.onboarding2

import app.wallpapers.WallpaperItem
import androidx.compose.runtime.MutableState

internal class SelectWallpaperAction(
    private val wallpaper: WallpaperItem,
    private val selected: MutableState<WallpaperItem?>
) : () -> Unit {
    override fun invoke() = select()

    private fun select() = setSelected(selected, wallpaper)
}
