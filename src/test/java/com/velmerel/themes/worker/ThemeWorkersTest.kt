/*
 * Drives the theme background workers one at a time against a local asset server. A catalogue
 * refresh loads the theme list, then separate workers fetch thumbnails, still backgrounds and
 * videos into app storage, and a cleaner prunes images of custom themes. Every test relies on the
 * setup having cancelled the work queued at app start and stored the local server as the base URL,
 * so workers only ever see assets placed in cdn.assets. The refresh must run before the asset
 * workers, because they work from the list it loads. Throughout, sunset is the image theme and sea
 * is the video theme.
 */
package com.velmerel.themes.worker

import android.content.Context
import androidx.core.content.edit
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import assets.AssetUrlBuilder
import cache.ThemeCache
import cdn.ThemeAssetCdn
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.velmerel.managers.ImageFileManager
import com.velmerel.managers.ThemeManager
import com.velmerel.model.BackgroundTheme
import com.velmerel.model.BackgroundType
import com.velmerel.model.Theme
import entities.ThemeSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import util.PreferenceStore
import utils.VideoUriProvider
import java.io.File
import java.net.InetSocketAddress

@RunWith(AndroidJUnit4::class)
class ThemeWorkersTest {
    private val app: Context = ApplicationProvider.getApplicationContext()
    /**
     * Serves whatever bytes are put into assets, keyed by path. start() returns the base URL that
     * is stored before each test, and stop() shuts the server down after it.
     */
    private val cdn = ThemeAssetCdn()
    private val sunset = Theme("sunset", "Sunset", backgroundTheme = BackgroundTheme("sunset.jpg", BackgroundType.image))
    private val sea = Theme("sea", "Sea", backgroundTheme = BackgroundTheme("sea.mp4", BackgroundType.video))

    @Before
    fun serveCatalogue() {
        // The app's start queued the theme work (checked below); the tests run each worker themselves.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("themes-refresh").get().isNotEmpty())
        WorkManager.getInstance(app).cancelAllWork().result.get()
        // Every worker builds its asset URLs from this stored base, so from here on all downloads
        // go to the local server.
        PreferenceStore.sharedPreferences(app).edit { putString(AssetUrlBuilder.KEY_BASE_URL, cdn.start()) }
        // The catalogue lists sunset before sea, which is the order the first test expects back,
        // and puts sea in the calm category.
        cdn.assets["/themes/catalogue/themes.json"] = Gson().toJson(mapOf("themes" to listOf(sunset, sea), "categories" to mapOf("calm" to listOf("sea")))).toByteArray()
    }

    @After
    fun stop() = cdn.stop()

    /**
     * Builds one worker of type W with the given pairs as input data and blocks until its
     * startWork future completes, so each call finishes the worker's whole job before the next
     * line runs. Passing no pairs gives empty input.
     */
    private inline fun <reified W : ListenableWorker> run(vararg input: Pair<String, Any?>): ListenableWorker.Result =
        TestListenableWorkerBuilder<W>(app).setInputData(workDataOf(*input)).build().startWork().get()

    @Test
    fun catalogueRefreshThenThumbnailsBackgroundsAndVideosDownload() {
        // Loads the catalogue into ThemeManager; every asset worker below works from that list.
        assertEquals(ListenableWorker.Result.success(), run<ThemesResourceWorker>())
        assertEquals(listOf("sunset", "sea"), ThemeManager.getThemes().map { it.id })

        // Assets sit under /themes/, with thumbnails/, images/ and videos/ holding the three
        // kinds, each named after the theme's background file.
        cdn.assets["/themes/thumbnails/sunset.jpg"] = byteArrayOf(1)
        assertEquals(ListenableWorker.Result.success(), run<ThemeDownloadPreviewWorker>())
        assertEquals(listOf<Byte>(1), ThemeCache.thumbnailFile(app, sunset).readBytes().toList())

        cdn.assets["/themes/images/sunset.jpg"] = byteArrayOf(2)
        assertEquals(ListenableWorker.Result.success(), run<ThemeBackgroundWorker>())
        // Still backgrounds land under themes/ in the app's files directory, named after the
        // theme's background.
        val background = File(app.filesDir, "themes/sunset.jpg")
        assertEquals(listOf<Byte>(2), background.readBytes().toList())
        // A background already on the device is fetched again only when the cache is invalidated.
        cdn.assets["/themes/images/sunset.jpg"] = byteArrayOf(3)
        run<ThemeBackgroundWorker>()
        assertEquals(listOf<Byte>(2), background.readBytes().toList())
        run<ThemeBackgroundWorker>("work-invalidate-cache" to true)
        assertEquals(listOf<Byte>(3), background.readBytes().toList())

        // The video theme counts as not downloaded until the animated worker has run.
        assertFalse(VideoUriProvider.isDownloaded(sea, app))
        cdn.assets["/themes/videos/sea.mp4"] = byteArrayOf(4)
        assertEquals(ListenableWorker.Result.success(), run<ThemesAnimatedDownloadWorker>())
        assertTrue(VideoUriProvider.isDownloaded(sea, app))
    }

    @Test
    fun catalogueMissingFailsAndBackgroundErrorsAreSkipped() {
        // With origin winter the refresh finds no catalogue on the server and reports failure.
        assertEquals(ListenableWorker.Result.failure(), run<ThemesResourceWorker>("origin" to "winter"))
        // A normal refresh, so that the background worker has sunset to fetch.
        run<ThemesResourceWorker>()
        // No image on the server: logged and skipped, the work still succeeds.
        assertEquals(ListenableWorker.Result.success(), run<ThemeBackgroundWorker>())
        // The missing image leaves no file behind.
        assertFalse(File(app.filesDir, "themes/sunset.jpg").exists())
    }

    @Test
    fun downloadsCutOffPartwayAreFetchedAgainOnTheNextRun() {
        run<ThemesResourceWorker>()
        val prefs = PreferenceStore.sharedPreferences(app)
        // Kept so the workers can be pointed back at the full server once the short one is gone.
        val base = prefs.getString(AssetUrlBuilder.KEY_BASE_URL, null)
        // A server that promises four bytes of each asset and drops the connection after one.
        val cut = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            // A content length of 4 is announced but only one byte is written before the exchange
            // closes, so every download ends short.
            createContext("/") { it.sendResponseHeaders(200, 4); it.responseBody.write(byteArrayOf(9)); it.close() }
            start()
        }
        prefs.edit { putString(AssetUrlBuilder.KEY_BASE_URL, "http://localhost:${cut.address.port}/themes/") }
        // The preview worker may throw on the short read, so only its effect on the files matters
        // here.
        runCatching { run<ThemeDownloadPreviewWorker>() }
        run<ThemeBackgroundWorker>()
        run<ThemesAnimatedDownloadWorker>()
        cut.stop(0)

        prefs.edit { putString(AssetUrlBuilder.KEY_BASE_URL, base) }
        // Each asset is now served whole, at four bytes.
        listOf("thumbnails/sunset.jpg", "images/sunset.jpg", "videos/sea.mp4").forEach { cdn.assets["/themes/$it"] = byteArrayOf(1, 2, 3, 4) }
        run<ThemeDownloadPreviewWorker>()
        run<ThemeBackgroundWorker>()
        run<ThemesAnimatedDownloadWorker>()
        // Four bytes in every file shows the one-byte leftovers were not taken as finished
        // downloads and were fetched again.
        assertEquals(4L, ThemeCache.thumbnailFile(app, sunset).length())
        assertEquals(4L, File(app.filesDir, "themes/sunset.jpg").length())
        assertEquals(4L, VideoUriProvider.localFile(sea, app).length())
    }

    @Test
    fun cleanerKeepsOnlyTheImagesOfCustomThemesInUse() {
        // The used theme's folder, mine, holds an original and an edited image, while a loose
        // 2_Original.jpg is referred to by no theme.
        val dir = ImageFileManager.getImagesDir(app)
        val used = File(dir, "mine").apply { mkdirs() }
        File(used, "1_Original.jpg").writeText("o")
        File(used, "1_Edited.jpg").writeText("e")
        val unused = File(dir, "2_Original.jpg").apply { writeText("x") }
        val mine = Theme("mine", "Mine", ThemeSource.Custom, BackgroundTheme(used.path, BackgroundType.file))
        // Stores the custom theme under this preference key; its background path is the folder the
        // cleaner has to keep.
        PreferenceStore.sharedPreferences(app).edit { putString("pref_theme_com.velmerel.lk", Gson().toJson(mine)) }

        assertEquals(ListenableWorker.Result.success(), run<CustomThemesCleanerWorker>())
        assertTrue(File(used, "1_Edited.jpg").exists())
        // The edited image of the theme in use survives, while the unreferenced file is removed.
        assertFalse(unused.exists())
    }
}
