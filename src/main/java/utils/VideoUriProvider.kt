/*
 * Resolves where a video theme plays and previews from. playbackUri prefers the downloaded file
 * under the app's files directory and falls back to the theme-asset server. thumbnailUri picks a
 * bundled or remote still by file name.
 */
package utils

import android.content.Context
import android.net.Uri
import assets.AssetSource
import assets.AssetType
import assets.AssetUrlBuilder
import com.velmerel.managers.ThemeAssetStorage
import com.velmerel.model.Theme
import extensions.ThumbnailSource
import java.io.File

/** Where a video theme plays from: the downloaded file, else its address on the theme-asset server. */
object VideoUriProvider {
    fun localFile(theme: Theme, context: Context): File =
        File(context.filesDir, ThemeAssetStorage.getLocalPath(theme.backgroundTheme?.value))

    /**
     * isFile is false for a missing path or a directory.
     */
    fun isDownloaded(theme: Theme, context: Context): Boolean = localFile(theme, context).isFile

    fun playbackUri(theme: Theme, context: Context): Uri? {
        // A theme with no background value has nothing to play.
        val value = theme.backgroundTheme?.value ?: return null
        return if (isDownloaded(theme, context)) Uri.fromFile(localFile(theme, context))
        else AssetUrlBuilder.build(AssetSource.Remote(value, AssetType.Video))
    }

    fun previewUri(theme: Theme, context: Context): Uri? = playbackUri(theme, context)

    /** A still of the video: shipped in the app's assets, or on the theme-asset server. */
    fun thumbnailUri(theme: Theme, context: Context, source: ThumbnailSource): Uri? {
        // Takes the file name without folder or extension: "clips/sea.mp4" gives "sea", which is
        // then looked up as sea.jpg.
        val name = theme.backgroundTheme?.value?.substringAfterLast('/')?.substringBeforeLast('.') ?: return null
        return when (source) {
            ThumbnailSource.Bundle -> Uri.parse("file:///android_asset/thumbnails/$name.jpg")
            ThumbnailSource.Remote -> AssetUrlBuilder.build(AssetSource.Remote("$name.jpg", AssetType.Thumbnail))
        }
    }
}
