package themes

import com.velmerel.model.BackgroundTheme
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

/** The theme catalogue: its themes and the theme ids of each category. */
class ThemesRepository(
    private val themes: List<Theme> = listOf(ThemeDefaults.getDefaultTheme()),
    private val categories: Map<String, List<String>> = emptyMap(),
) {
    fun getThemeIdsForCategory(categoryId: String): List<String> = categories[categoryId].orEmpty()

    fun findTheme(id: String): ThemeLoad? = themes.firstOrNull { it.id == id }?.let { ThemeLoad(it.id) }

    /** The themes screen's catalogue: all themes, the free and recent filters and one mix. */
    fun getAppPreview(): Flow<ThemesPreview> = flow {
        val catalog = ThemesManager.catalog().themes()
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

    fun getWidgetPreview(): Flow<ThemesPreview> = getAppPreview()

    fun getWallpaperPreview(): Flow<ThemesPreview> = getAppPreview()

    suspend fun getCover(id: String): ThemeCover? = ThemesManager.catalog().themes().firstOrNull { it.id == id }?.cover
}

object ThemeDefaults {
    fun getDefaultTheme(): Theme =
        Theme("default", "Default", backgroundTheme = BackgroundTheme("#FF000000", BackgroundType.color))

    fun getDefaultThemeItem(): ThemeLoad = ThemeLoad(getDefaultTheme().id)

    fun getDefaultFilter(): ThemeFilter =
        ThemeFilter("default", "Default", "#FFFFFFFF", FilterBackground(BackgroundType.color, "#FF000000"))
}

/** The catalogue in use: the name of its default theme. */
class ThemeCatalog(val defaultTheme: String) {
    companion object {
        val current = ThemeCatalog(ThemeDefaults.getDefaultTheme().name)
    }
}

/** Something that handles theme names one by one. */
fun interface ThemeProcessor {
    suspend fun process(name: String)
}
