package themes

import com.velmerel.model.BackgroundTheme
import com.velmerel.model.BackgroundType
import com.velmerel.model.Theme
import com.velmerel.model.themes.FilterBackground
import com.velmerel.model.themes.ThemeFilter
import selection.ThemeLoad

/** The theme catalogue: its themes and the theme ids of each category. */
class ThemesRepository(
    private val themes: List<Theme> = listOf(ThemeDefaults.getDefaultTheme()),
    private val categories: Map<String, List<String>> = emptyMap(),
) {
    fun getThemeIdsForCategory(categoryId: String): List<String> = categories[categoryId].orEmpty()

    fun findTheme(id: String): ThemeLoad? = themes.firstOrNull { it.id == id }?.let { ThemeLoad(it.id) }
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
