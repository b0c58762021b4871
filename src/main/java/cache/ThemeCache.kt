/*
 * Finds where an image theme's pictures live: a file under the app's files directory when one
 * exists, else the address AssetUrlBuilder builds from the file name. The companion shares the
 * name helper and two Resolver lambdas, one for the local background file and one for the remote
 * image, and backgroundModel tries them in that order. Building any local file also creates its
 * parent directory.
 */
package cache

import android.content.Context
import assets.AssetSource
import assets.AssetType
import assets.AssetUrlBuilder
import com.velmerel.managers.ThemeAssetStorage
import com.velmerel.model.BackgroundType
import com.velmerel.model.Theme
import com.velmerel.themes.BackgroundResource
import java.io.File

/** Where image themes' backgrounds and thumbnails are: downloaded into the app's files, or on the theme-asset server. */
class ThemeCache private constructor(private val context: Context) {
    fun interface Resolver {
        fun resolve(theme: Theme): BackgroundResource
    }

    fun resolveThumbnail(theme: Theme): BackgroundResource {
        val file = thumbnailFile(context, theme)
        return if (file.isFile) BackgroundResource.BackgroundFile(file)
        else BackgroundResource.Remote(AssetUrlBuilder.build(AssetSource.Remote(name(theme), AssetType.Thumbnail)).toString())
    }

    /** What a theme background shows: a custom image's file, the downloaded background, else its address. */
    fun backgroundModel(theme: Theme): Any {
        if (theme.backgroundType == BackgroundType.file) return File(theme.backgroundTheme?.value.orEmpty())
        // The cast holds because resourceResolver always returns a BackgroundFile, whether or not
        // that file exists yet.
        val local = resourceResolver(context).resolve(theme) as BackgroundResource.BackgroundFile
        return if (local.file.isFile) local.file else cacheStore(context).resolve(theme).toString()
    }

    companion object {
        /**
         * The last path segment of the background value: "bg/sea.jpg" gives "sea.jpg", and no
         * value gives an empty name.
         */
        private fun name(theme: Theme) = theme.backgroundTheme?.value.orEmpty().substringAfterLast('/')

        fun thumbnailFile(context: Context, theme: Theme): File =
            File(context.filesDir, "themes/thumbnails/" + name(theme)).also { it.parentFile?.mkdirs() }

        fun getInstance(context: Context): ThemeCache = ThemeCache(context.applicationContext)

        fun cacheStore(context: Context): Resolver = Resolver {
            BackgroundResource.Remote(AssetUrlBuilder.build(AssetSource.Remote(name(it), AssetType.Image)).toString())
        }

        fun resourceResolver(context: Context): Resolver = Resolver {
            val file = File(context.filesDir, ThemeAssetStorage.getLocalPath(it.backgroundTheme?.value))
            BackgroundResource.BackgroundFile(file.also { f -> f.parentFile?.mkdirs() })
        }
    }
}
