/*
 * Holds four built-in catalogue themes, the last one premium. catalog wraps that fixed list, and
 * each ThemeLoader records a ThemeLoad, built from the theme's key, for a theme asked for by its
 * display name; getTheme then returns it.
 */
package com.velmerel.managers

import com.velmerel.model.BackgroundType
import com.velmerel.model.themes.Theme
import com.velmerel.model.themes.ThemeBackground
import selection.ThemeLoad

/** The theme catalogue the onboarding offers, and the loader of its themes for previews. */
object ThemesManager {
    class Catalog(private val list: List<Theme>) {
        fun themes(): List<Theme> = list
    }

    private val builtIn = listOf(
        Theme("default", "Default", "#000000", true, true, ThemeBackground(BackgroundType.color, "")),
        Theme("ocean", "Ocean", "#2F6F8F", true, true, ThemeBackground(BackgroundType.color, "")),
        Theme("forest", "Forest", "#3E6B48", true, true, ThemeBackground(BackgroundType.color, "")),
        Theme("night", "Night", "#262626", true, false, ThemeBackground(BackgroundType.color, ""), isPremium = true),
    )

    fun catalog(): Catalog = Catalog(builtIn)

    /** Loads catalogue themes by name for previews. */
    class ThemeLoader {
        private val loaded = mutableMapOf<String, ThemeLoad>()

        suspend fun loadTheme(name: String) {
            // Matches the name field ("Ocean"), not the key ("ocean"). An unknown name leaves the
            // map as it was, so getTheme stays null for it.
            builtIn.firstOrNull { it.name == name }?.let { loaded[name] = ThemeLoad(it.key) }
        }

        fun getTheme(name: String): ThemeLoad? = loaded[name]
    }
}
