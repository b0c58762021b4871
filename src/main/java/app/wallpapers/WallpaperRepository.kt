/*
 * Turns a theme catalogue into wallpaper items and theme options in catalogue order, so the two
 * lists line up: a theme with key k gives the id "wallpaper_k" in both.
 */
package app.wallpapers

import com.velmerel.model.themes.ThemeOption
import com.velmerel.model.themes.Theme

/** The wallpapers the onboarding offers, each drawn with one of the catalogue's themes. */
class WallpaperRepository(private val catalog: List<Theme>) {
    fun wallpapers(): List<WallpaperItem> = catalog.map { WallpaperItem("wallpaper_${it.key}", it.key) }

    fun themes(): List<ThemeOption> = catalog.map { ThemeOption("wallpaper_${it.key}", it) }
}
