/*
 * Hands the processor the name of each transparent theme, then ThemeCatalog.current.defaultTheme,
 * one suspending call at a time in that order.
 */
package app.migration

import com.velmerel.managers.ThemeManager
import themes.ThemeCatalog
import themes.ThemeProcessor

internal suspend fun collectThemeNames(collector: ThemeProcessor) {
    val theme = ThemeManager.getTransparentThemes()
    val names = theme.map { it.name }
    val allNames = names + ThemeCatalog.current.defaultTheme
    for (name in allNames) {
        collector.process(name)
    }
}
