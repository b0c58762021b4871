/*
 * Gives every wallpaper item the same null content type, so the grid treats all items as one type.
 */
package app.onboarding2

import app.wallpapers.WallpaperItem

/**
 * Returns null for every item. The shared instance avoids allocating one per grid build.
 */
class NoContentType : (WallpaperItem) -> Any? {
    companion object {
        val instance = NoContentType()
    }

    override fun invoke(item: WallpaperItem): Any? = null
}
