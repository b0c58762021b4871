package app.onboarding2

import app.wallpapers.WallpaperItem

class ItemKeyProvider(
    private val keyOf: (WallpaperItem) -> Any?,
    private val list: List<WallpaperItem>
) : (Int) -> Any? {
    /**
     * Maps a grid index to keyOf(list[index]). Throws if index is outside list.
     */
    override fun invoke(index: Int): Any? = itemAt(index)

    private fun itemAt(index: Int): Any? = keyOf(list[index])
}
