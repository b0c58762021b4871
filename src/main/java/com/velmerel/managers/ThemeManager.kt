/*
 * ThemeManager keeps the current theme, the theme being edited, the theme selection and the recent
 * and random id lists in shared preferences, as JSON or comma-joined strings. getThemeSelection
 * decodes the stored selection and, when that fails, resolves one from the current theme and saves
 * it. saveSelection stores a selection, records single picks as recent and pushes the selection
 * onto every standard widget, so the selection must be stored before the widgets re-read it. The
 * object also builds filter options and previews for a theme picker. It downloads video
 * backgrounds and thumbnails over HTTP into app storage, with completion reported as a Flow that
 * emits 100.
 */
package com.velmerel.managers

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.content.edit
import assets.AssetSource
import assets.AssetType
import assets.AssetUrlBuilder
import categories.ThemeCategory
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.velmerel.model.BackgroundTheme
import com.velmerel.model.Theme
import com.velmerel.model.themes.FilterBackground
import com.velmerel.model.themes.ThemeFilter
import com.velmerel.model.themes.ThemeFiltersPreview
import com.velmerel.view.themes.ThemeContext
import diagnostics.ValueTracer
import com.velmerel.model.BackgroundType
import entities.FilterOptionType
import entities.FilterOption
import entities.ThemeSource
import entities.WidgetType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.Request
import prefs.PreferenceProvider
import com.velmerel.R.drawable as Drawables
import com.velmerel.R.string as ResourceIds
import resolver.ThemeSelectionResolver
import selection.ThemeLoad
import selection.ThemeSelection
import selection.ThemeSelections
import serialization.GsonProvider
import serialization.JsonFormat
import themes.ThemeDefaults
import themes.ThemesRepository
import utils.AppLogger
import utils.DateUtils
import utils.dailySeed
import utils.FileUtils
import utils.ListUtils
import utils.PreferenceUtils
import cache.ThemeCache
import java.io.File
import java.io.IOException
import kotlin.random.Random

object ThemeManager {

    /**
     * Looked up from ServiceLocator on every access, and preferences likewise, so nothing is held
     * between calls.
     */
    private val context: Context
        get() = ServiceLocator.getContext()

    private val preferences get() = PreferenceProvider.get(context)

    /**
     * Guards only resolveSelection; no preference reads or writes take it.
     */
    private val lock = Any()

    /**
     * The newest id goes first and repeats are not removed, so one id can fill several slots. Once
     * 22 ids are present, take(21) drops the oldest.
     */
    private fun addRecentTheme(id: String) {
        val ids = getRecentThemeIds().toMutableList()
        ids.add(0, id)

        preferences.edit {
            PreferenceUtils.putStringList(this, "pref_last_themes_idcom.hrd.lk", ids.take(21))
        }
    }

    /**
     * Whatever ListUtils parses from the stored string is returned; the read passes null when
     * nothing was ever saved.
     */
    fun getRecentThemeIds(): List<String> {
        val raw = preferences.getString("pref_last_themes_idcom.hrd.lk", null)
        return ListUtils.parseStringList(raw)
    }

    /**
     * Returns a theme id rather than a display name. For Category, Mix and Random it picks an id
     * at random on each call, so two calls can disagree.
     */
    fun getSelectionName(): String {
        return when (val selection = getThemeSelection()) {
            is ThemeSelection.Single -> selection.themeId
            is ThemeSelection.Category -> {
                val repository = ServiceLocator.getDependencies()[ThemesRepository::class]
                    ?.value as ThemesRepository
                // An empty category falls back to the default theme item's id, so this branch
                // yields an id even when the category holds no themes.
                val themeIds = repository.getThemeIdsForCategory(selection.categoryId)
                    .ifEmpty { listOf(ThemeDefaults.getDefaultThemeItem().id) }

                themeIds.random()
            }
            is ThemeSelection.Mix -> selection.themeIds.random()
            is ThemeSelection.Random -> selection.themeIds.random()
        }
    }

    // Falls back to resolving the stored theme, then to the default theme item.
    fun getThemeSelection(): ThemeSelection {
        // A failure in reading or decoding the stored selection falls through to recoverCatching.
        return runCatching {
            preferences.getString("theme_selection", "").orEmpty()
        }.mapCatching { raw ->
            JsonFormat.json().decodeFromString(ThemeSelection.serializer(), raw)
        }.recoverCatching {
            // Recovery derives a selection from the current theme and saves it, which also updates
            // the recent list and the standard widgets. The next call then decodes the saved
            // value.
            resolveSelection(getCurrentTheme())
                .also(::saveSelection)
        }.getOrElse {
            // Reached only if recovery throws as well; this default is returned but never saved.
            ThemeSelection.Single(ThemeDefaults.getDefaultThemeItem().id)
        }
    }

    /**
     * On the JVM the property getter would also be named getThemeSelection and clash with the
     * function above, so it is renamed; currentTheme below is renamed for the same reason.
     */
    @get:JvmName("themeSelectionValue")
    val themeSelection: ThemeSelection get() = getThemeSelection()

    @get:JvmName("currentThemeValue")
    val currentTheme: Theme get() = getCurrentTheme()

    fun getSelectedThemeItem(): ThemeLoad {
        val repository = ServiceLocator.getDependencies()[ThemesRepository::class]
            ?.value as ThemesRepository

        // Ids the repository cannot find are dropped. If none remain, the default theme item is
        // used, so random() always has at least one element.
        val themes = ThemeSelections.themeIds(getThemeSelection())
            .mapNotNull { repository.findTheme(it) }
            .toList()
            .ifEmpty {
                listOf(
                    ThemeDefaults.getDefaultThemeItem()
                )
            }

        return themes.random()
    }

    fun getDefaultFilter(): ThemeFilter {
        return ThemeDefaults.getDefaultFilter()
    }

    fun getDefaultTheme(): Theme {
        return ThemeDefaults.getDefaultTheme()
    }

    fun getRandomThemeIds(): List<String> {
        val ids = preferences.getString(
            "pref_theme_random_com.velmerel.lk", null
        ) ?: return emptyList()

        // Splits what saveRandomThemeIds joined; the round trip holds only for ids that contain no
        // comma.
        return ids.split(",")
    }

    /** Keeps the ids Random draws from (the catalogue's themes), read back by getRandomThemeIds. */
    fun saveRandomThemeIds(ids: List<String>) = preferences.edit {
        putString("pref_theme_random_com.velmerel.lk", ids.joinToString(","))
    }

    fun getCurrentTheme(): Theme {
        val json = preferences.getString("pref_theme_com.velmerel.lk", null)

        // The stored JSON is decoded with Gson; with no stored theme the default theme is used.
        val theme = json?.let {
            GsonProvider.getGson().fromJson(it, Theme::class.java)
        } ?: getDefaultTheme()

        // The theme passes through toEditedThemeIfNeeded and is traced under the label "Theme"
        // with its name.
        return ValueTracer.trace(
            theme.toEditedThemeIfNeeded(),
            "Theme",
        ) {
            it.name
        }
    }

    /**
     * Both this and selectedTheme are plain aliases of getCurrentTheme.
     */
    fun currentTheme(): Theme = getCurrentTheme()

    fun selectedTheme(): Theme = getCurrentTheme()

    fun getEditTheme(): Theme? {
        // The full stored JSON is logged at debug level before decoding.
        return preferences.getString("pref_edit_theme_com.velmerel.lk", null)?.let {
            AppLogger.debug("ThemeManager", "JSON: ${it}")
            val theme = GsonProvider.getGson().fromJson(it, Theme::class.java)
            // The source is always overwritten with Custom, whatever the stored JSON held.
            theme.copy(source = ThemeSource.Custom)
        }
    }

    /** Keeps the theme being edited (null clears it), read back by getEditTheme. */
    fun setEditingTheme(theme: Theme?) = preferences.edit {
        if (theme == null) remove("pref_edit_theme_com.velmerel.lk")
        else putString("pref_edit_theme_com.velmerel.lk", GsonProvider.getGson().toJson(theme))
    }

    /** Makes the theme the current one, read back by getCurrentTheme. */
    fun saveTheme(theme: Theme) = preferences.edit {
        putString("pref_theme_com.velmerel.lk", GsonProvider.getGson().toJson(theme))
    }

    fun buildFilterOptions(context: Context, filters: List<ThemeCategory>, themeContext: ThemeContext?): List<FilterOption> {
        // Order: Create, unless the context is Wallpaper (a null context still gets it); Free for
        // non-premium users; one Section per category; Recent; and Random, always last. For
        // example, a premium user in Wallpaper with two categories gets Section, Section, Random.
        return buildList {
            if (themeContext != ThemeContext.Wallpaper) {
                add(FilterOption(FilterOptionType.Create, context.getString(ResourceIds.filter_create), Drawables.ic_create))
            }

            if (!SettingsManager.isPremiumUser()) {
                add(FilterOption(FilterOptionType.Free, context.getString(ResourceIds.filter_free)))
            }

            filters.forEach {
                add(FilterOption(FilterOptionType.Section, it.title, sectionName = it.id))
            }

            // distinct() is needed because the recent list can hold repeats; [a, a] counts as one
            // id and adds no Recent option.
            if (getRecentThemeIds().distinct().size > 1) {
                add(FilterOption(FilterOptionType.Recent, context.getString(ResourceIds.filter_recent)))
            }

            add(FilterOption(FilterOptionType.Random, context.getString(ResourceIds.filter_random), Drawables.ic_random))
        }
    }

    fun getFiltersPreview(): ThemeFiltersPreview {
        // A fixed seed yields the same shuffle on every call, so the order changes only when the
        // seed does.
        val random = Random(DateUtils.dailySeed())
        val transparentFilters = ListUtils.toArrayList(
            getTransparentThemes()
                .shuffled(random)
        )
        val sectionName = context.getString(ResourceIds.filter_transparent)

        // The id list and the filter list share one order because both come from the same shuffled
        // list.
        return ThemeFiltersPreview(
            "transparent_filter",
            transparentFilters.map { it.id },
            transparentFilters,
            sectionName
        )
    }

    fun traceAssetDownload(isStart: Boolean, themeId: String, error: Throwable?) {
        AppLogger.debug("ThemesRepository", "traceAssetDownload")
        // isStart picks the event name; the time is in epoch milliseconds, and Error is added only
        // when an error is passed.
        val name =
            if (isStart) "App - Theme Asset Download Start" else "App - Theme Asset Download Ended"
        val params = buildMap<String, Any?> {
            put("Theme", themeId)
            put("Time", System.currentTimeMillis())
            if (error != null) {
                AppLogger.debug("ThemesRepository", "traceAssetDownload ERROR -> ${error.localizedMessage}")
                put("Error", error.localizedMessage)
            }
        }
        AnalyticsManager.trackEvent(name, params)
    }

    fun getTransparentThemes(): List<ThemeFilter> {
        // Six filters are built fresh on each call; id, name and background key are the same
        // string. Only the first omits the "#FFFFFFFF" argument.
        return listOf(
            ThemeFilter(
                "transparent",
                "transparent",
                background = FilterBackground(BackgroundType.transparent, "transparent"),
            ),
            ThemeFilter(
                "transparent-neonprisma",
                "transparent-neonprisma",
                "#FFFFFFFF",
                background = FilterBackground(BackgroundType.transparent, "transparent-neonprisma"),
            ),
            ThemeFilter(
                "transparent-impactbox",
                "transparent-impactbox",
                "#FFFFFFFF",
                background = FilterBackground(BackgroundType.transparent, "transparent-impactbox"),
            ),
            ThemeFilter(
                "transparent-neonitalic",
                "transparent-neonitalic",
                "#FFFFFFFF",
                background = FilterBackground(BackgroundType.transparent, "transparent-neonitalic"),
            ),
            ThemeFilter(
                "transparent-timesregular",
                "transparent-timesregular",
                "#FFFFFFFF",
                background = FilterBackground(BackgroundType.transparent, "transparent-timesregular"),
            ),
            ThemeFilter(
                "transparent-boldblack",
                "transparent-boldblack",
                "#FFFFFFFF",
                background = FilterBackground(BackgroundType.transparent, "transparent-boldblack"),
            )
        )
    }

    fun resolveSelection(theme: com.velmerel.model.Theme): ThemeSelection {
        // Serialises calls to the resolver through this method.
        return synchronized(lock) {
            ThemeSelectionResolver.getInstance().resolve(theme)
        }
    }

    fun saveSelection(selection: ThemeSelection) {
        // Stored before applyThemeToStandardWidgets, which reads the selection back from
        // preferences rather than taking the argument.
        preferences.edit {
            putString("theme_selection", JsonFormat.json().encodeToString(ThemeSelection.serializer(), selection))
        }

        // Only single-theme picks enter the recent list; Category, Mix and Random selections do
        // not.
        if (selection is ThemeSelection.Single) {
            addRecentTheme(selection.themeId)
        }

        applyThemeToStandardWidgets()
    }

    private fun applyThemeToStandardWidgets() {
        val selection = getThemeSelection()

        // Only widgets of type standard take the selection; every other type is left untouched.
        WidgetManager.getWidgets()
            .filter { it.type == WidgetType.standard }
            .forEach {
                WidgetManager.updateWidget(
                    it.copy(
                        themeSelection = selection,
                    )
                )
                WidgetManager.refreshWidget(context, it)
            }
    }

    // Maps raw progress values to a percentage of [total].
    fun Flow<Long>.scaleProgress(total: Long): Flow<Long> = object : Flow<Long> {
        override suspend fun collect(collector: FlowCollector<Long>) {
            // Multiplies before dividing so integer division keeps precision, e.g. 1 of 3 gives
            // 100 / 3 = 33 and 50 of 200 gives 25. A total of 0 throws ArithmeticException.
            this@scaleProgress.collect { value ->
                collector.emit(value * 100 / total)
            }
        }
    }

    suspend fun downloadBackground(theme: BackgroundTheme): Uri? {
        // Runs on the IO dispatcher; every failure ends as a null result, not an exception.
        return withContext(Dispatchers.IO) {
            val sourceUrl = theme.value
            val url = AssetUrlBuilder.build(
                AssetSource.Remote(
                    sourceUrl ?: "",
                    AssetType.Video
                )
            ).toString()

            Log.d("ThemeManager", "download: $url")
            // The local path is derived from the theme's value, and missing parent directories are
            // created before writing.
            val generatedStorage = ThemeAssetStorage.getLocalPath(theme.value)
            val file = File(context.filesDir, generatedStorage)
            file.parentFile?.mkdirs()

            val client = ServiceLocator.getHttpClient()
            val request = Request.Builder().url(url).get().build()

            return@withContext runCatching {
                // A synchronous call wrapped by Firebase Performance, which records the request;
                // exceptions become a failed Result.
                FirebasePerfOkHttpClient.execute(client.newCall(request))
            }.mapCatching { response ->
                if (!response.isSuccessful) {
                    // An unsuccessful response is closed here, since its body is never read.
                    response.close()
                    throw Exception("code ${response.code}")
                }

                response.body!!
            }.mapCatching { body ->
                // Written beside the file and renamed over it once whole, so a download cut off
                // partway leaves no truncated file that would count as downloaded.
                val partFile = File(file.path + ".part")
                FileUtils.writeToFile(body.byteStream(), partFile)
                partFile.renameTo(file)
            }.let {
                // Failures are logged here, before the Uri mapping.
                AppLogger.logFailure(it)
            }.mapCatching {
                // Points at the final file name, not the .part file.
                Uri.fromFile(file)
            }.getOrNull()
        }
    }

    /** A video that does not play is dropped, so it is downloaded again next time. */
    fun onVideoFailed(theme: Theme) {
        // The file at the local path is deleted.
        utils.VideoUriProvider.localFile(theme, context).delete()
    }

    fun getThemes(): List<Theme> = ServiceLocator.getThemeRepository().getThemes()

    /** Downloads a video theme's background, tracing its start and end; emits 100 once it is done. */
    fun downloadVideo(theme: Theme): Flow<Long> = flow {
        // The start is always traced; the end trace carries an IOException when no Uri came back,
        // which includes a theme with no background.
        traceAssetDownload(true, theme.id, null)
        val uri = theme.backgroundTheme?.let { downloadBackground(it) }
        traceAssetDownload(false, theme.id, if (uri == null) IOException("Video not downloaded") else null)
        // On failure the flow completes without emitting, so collectors see no 100.
        if (uri != null) emit(100L)
    }

    /** Downloads a theme's thumbnail from [url] into the theme cache; emits 100 once it is saved. */
    fun downloadThumbnail(url: String, theme: Theme): Flow<Long> = flow {
        val request = Request.Builder().url(url).get().build()
        val saved = withContext(Dispatchers.IO) {
            // The call runs synchronously on the IO dispatcher, and use closes the response.
            // Exceptions from execute are not caught and reach the collector.
            ServiceLocator.getHttpClient().newCall(request).execute().use { response ->
                val body = response.body
                // Written beside the thumbnail and renamed over it once whole, so a download cut off
                // partway leaves no truncated thumbnail that would count as downloaded.
                val partFile = File(ThemeCache.thumbnailFile(context, theme).path + ".part")
                if (response.isSuccessful && body != null) {
                    FileUtils.writeToFile(body.byteStream(), partFile)
                    partFile.renameTo(ThemeCache.thumbnailFile(context, theme))
                }
                response.isSuccessful
            }
        }
        if (saved) emit(100L)
    }
}
