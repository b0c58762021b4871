/*
 * Serializable background selections, and a helper that turns any selection into the list of theme
 * ids it covers.
 */
package selection

import com.velmerel.managers.ServiceLocator
import kotlinx.serialization.Serializable
import themes.ThemesRepository

/** What the user picked for the app's background: one theme, a category of themes or a mix. */
@Serializable
sealed class ThemeSelection {
    @Serializable
    data class Single(val themeId: String) : ThemeSelection()

    @Serializable
    data class Category(val categoryId: String) : ThemeSelection()

    @Serializable
    data class Mix(val themeIds: List<String>, val id: String = "", val name: String = "") : ThemeSelection()

    @Serializable
    data class Random(val themeIds: List<String>) : ThemeSelection()
}

/**
 * The Category case looks up the ThemesRepository in the ServiceLocator on each call, and the
 * non-null cast requires it to be registered.
 */
object ThemeSelections {
    /** The theme ids a selection stands for. */
    fun themeIds(selection: ThemeSelection): List<String> = when (selection) {
        is ThemeSelection.Single -> listOf(selection.themeId)
        is ThemeSelection.Category ->
            (ServiceLocator.getDependencies()[ThemesRepository::class]?.value as ThemesRepository)
                .getThemeIdsForCategory(selection.categoryId)
        is ThemeSelection.Mix -> selection.themeIds
        is ThemeSelection.Random -> selection.themeIds
    }
}
