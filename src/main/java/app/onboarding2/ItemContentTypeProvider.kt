/*
 * Adapts a per-item content-type function to the index-based form a lazy grid asks for, by looking
 * each index up in a fixed list.
 */
package app.onboarding2

import app.wallpapers.WallpaperItem

class ItemContentTypeProvider(
    private val contentTypeOf: (WallpaperItem) -> Any?,
    private val list: List<WallpaperItem>
) : (Int) -> Any? {
    /**
     * Maps a grid index to contentTypeOf(list[index]). Throws if index is outside list.
     */
    override fun invoke(index: Int): Any? = itemAt(index)

    private fun itemAt(index: Int): Any? = contentTypeOf(list[index])
}
