/*
 * Describes the themes screen's display state as immutable data classes. ThemesPreviewState has
 * copy helpers that mark the current pick across the lists.
 */
package themestate

import com.velmerel.model.themes.Theme
import com.velmerel.model.themes.ThemeCover

/** A theme on the themes screen; sticky keeps it shown where the selection is. */
data class ThemeItem(val theme: Theme, val selected: Boolean, val sticky: Boolean = false)

enum class ThemeMixType { Mix }

/**
 * averageColor defaults to 0 and name to empty; id, type, sticky and cover must always be given.
 */
data class ThemeMixState(
    val id: String,
    val name: String = "",
    val themes: List<ThemeItem> = emptyList(),
    val type: ThemeMixType,
    val sticky: Boolean,
    val averageColor: Int = 0,
    val cover: ThemeCover,
    val selected: Boolean = false,
)

data class ThemeSectionState(val id: String, val name: String, val items: List<ThemeItem>)

/** The catalogue as the themes screen shows it, with the current selection marked. */
data class ThemesPreviewState(
    val sections: List<ThemeSectionState>,
    val filters: List<ThemeSectionState>,
    val mixes: List<ThemeMixState>,
) {
    /**
     * Every item whose theme id equals the chosen one is marked, and every other item is unmarked.
     * A theme listed in two sections is marked in both. Filters and mixes are left unchanged.
     */
    fun withSelectedTheme(item: ThemeItem) = copy(
        sections = sections.map { section ->
            section.copy(items = section.items.map { it.copy(selected = it.theme.id == item.theme.id) })
        },
    )

    /** A mix missing from the list is put first. */
    fun withSelectedMix(mix: ThemeMixState) = copy(
        mixes = mixes.map { it.copy(selected = it.id == mix.id) }
            .let { list -> if (list.any { it.id == mix.id }) list else listOf(mix) + list },
    )
}
