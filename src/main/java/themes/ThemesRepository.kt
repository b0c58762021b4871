/*
 * Holds the theme catalogue in memory, starting from the built-in catalogue, and keeps
 * ThemeManager's Random pool in step whenever the themes are set. It answers lookups by id or
 * category. It builds the preview the themes screen shows as a flow that emits once. Defaults come
 * from the built-in catalogue, alongside one fixed filter.
 */
package themes

import com.velmerel.model.BackgroundType
import com.velmerel.model.Theme
import com.velmerel.model.themes.FilterBackground
import com.velmerel.model.themes.ThemeFilter
import com.velmerel.managers.ThemeManager
import com.velmerel.managers.ThemesManager
import com.velmerel.model.themes.ThemeCover
import com.velmerel.model.themes.ThemesPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import selection.ThemeLoad

/** The theme catalogue (at first the built-in themes the themes screen shows): its themes and the theme ids of each category. */
class ThemesRepository(
    private var themes: List<Theme> = ThemesManager.catalog().themes().map { it.toTheme() },
    private var categories: Map<String, List<String>> = emptyMap(),
) {
    // Runs on construction, so the Random pool matches the starting themes before any update.
    init {
        ThemeManager.saveRandomThemeIds(themes.map { it.id })
    }

    fun getThemes(): List<Theme> = themes

    /** Replaces the catalogue with a fetched one; Random draws from its themes. */
    fun update(themes: List<Theme>, categories: Map<String, List<String>>) {
        this.themes = themes
        this.categories = categories
        // Example: an update with two themes leaves Random choosing between those two ids only.
        ThemeManager.saveRandomThemeIds(themes.map { it.id })
    }

    // An unknown category gives an empty list, not null.
    fun getThemeIdsForCategory(categoryId: String): List<String> = categories[categoryId].orEmpty()

    // Only the id is carried into ThemeLoad. An unknown id gives null.
    fun findTheme(id: String): ThemeLoad? = themes.firstOrNull { it.id == id }?.let { ThemeLoad(it.id) }

    /** The themes screen's catalogue: all themes, the free and recent filters and one mix. */
    fun getAppPreview(): Flow<ThemesPreview> = flow {
        // The preview always reads the built-in catalogue, not the themes set by update.
        val catalog = ThemesManager.catalog().themes()
        // Emits a single preview and then completes. Recent ids are de-duplicated by distinct,
        // which keeps each id's first position. The one mix always lists the same two theme ids.
        emit(
            ThemesPreview(
                themes = catalog,
                sections = listOf(ThemesPreview.SectionPreview("all", "All themes", catalog.map { it.id })),
                filters = listOf(
                    ThemesPreview.SectionPreview("free", "Free", catalog.filterNot { it.isPremium }.map { it.id }),
                    ThemesPreview.SectionPreview("recent", "Recent", ThemeManager.getRecentThemeIds().distinct()),
                ),
                mixes = listOf(ThemesPreview.MixPreview("calm", "Calm", listOf("ocean", "forest"))),
            )
        )
    }

    // The widget and wallpaper previews are the same as the app preview.
    fun getWidgetPreview(): Flow<ThemesPreview> = getAppPreview()

    fun getWallpaperPreview(): Flow<ThemesPreview> = getAppPreview()

    // Returns null when the id is not in the built-in catalogue or that theme has no cover.
    suspend fun getCover(id: String): ThemeCover? = ThemesManager.catalog().themes().firstOrNull { it.id == id }?.cover
}

/**
 * getDefaultTheme uses first, which throws NoSuchElementException if the catalogue has no theme
 * with id "default". The default item and ThemeCatalog.current both depend on it.
 */
object ThemeDefaults {
    /** The catalogue's "Default" theme, the current theme of a fresh install. */
    fun getDefaultTheme(): Theme = ThemesManager.catalog().themes().first { it.id == "default" }.toTheme()

    fun getDefaultThemeItem(): ThemeLoad = ThemeLoad(getDefaultTheme().id)

    /**
     * Built from fixed values every call: the id and name "Default", a text colour and a
     * colour-type background, both as hex strings.
     */
    fun getDefaultFilter(): ThemeFilter =
        ThemeFilter("default", "Default", "#FFFFFFFF", FilterBackground(BackgroundType.color, "#FF000000"))
}

/** The catalogue in use: the name of its default theme. */
class ThemeCatalog(val defaultTheme: String) {
    companion object {
        /**
         * Computed once, when the companion is first used, from the default theme's name.
         */
        val current = ThemeCatalog(ThemeDefaults.getDefaultTheme().name)
    }
}

/** Something that handles theme names one by one. */
fun interface ThemeProcessor {
    /**
     * A suspend function, so callers must be in a coroutine to pass each name.
     */
    suspend fun process(name: String)
}
