/*
 * Robolectric tests for theme selection, filter chips, background downloads and the share and
 * settings menus. Selections saved through ThemeManager feed the recent list, the current
 * selection and the theme of standard widgets. Premium state comes from BillingStandIn and is
 * turned off after every test, and sign-in comes from Tracker. The video download test points
 * AssetUrlBuilder's base URL at a local ThemeAssetCdn server through preferences and stops that
 * server in a finally block.
 */
package com.velmerel.managers

import android.content.Context
import androidx.core.content.edit
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.session.Tracker
import assets.AssetUrlBuilder
import billing.BillingStandIn
import categories.ThemeCategory
import cdn.ThemeAssetCdn
import com.velmerel.model.BackgroundTheme
import com.velmerel.model.BackgroundType
import com.velmerel.model.Widget
import com.velmerel.view.themes.ThemeContext
import entities.FilterOptionType
import entities.ThemeSource
import entities.WidgetType
import kotlinx.coroutines.runBlocking
import model.SettingsKind
import model.ShareKind
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog
import selection.ThemeSelection
import util.PreferenceStore
import java.io.File

@RunWith(AndroidJUnit4::class)
class ThemeAndShareMenuTest {
    private val app: Context = ApplicationProvider.getApplicationContext()

    @After
    fun unpaid() = BillingStandIn.grantPremiumForTest(false)

    @Test
    fun themeSelectionRecentListAndWidgets() {
        assertEquals("default", ThemeManager.getCurrentTheme().id)
        PreferenceStore.sharedPreferences(app).edit {
            // A stored edit theme whose source is "App" is read back as ThemeSource.Custom.
            putString("pref_edit_theme_com.velmerel.lk", """{"id":"mine","name":"Mine","source":"App"}""")
        }
        assertEquals(ThemeSource.Custom, ThemeManager.getEditTheme()?.source)

        WidgetManager.saveWidgets(listOf(Widget(1, WidgetType.standard), Widget(2, WidgetType.custom)))
        ThemeManager.saveSelection(ThemeSelection.Single("a"))
        ThemeManager.saveSelection(ThemeSelection.Mix(listOf("b", "c")))
        ThemeManager.saveSelection(ThemeSelection.Single("a"))
        // The first two recent ids are "a" and "a": repeats are kept, and the Mix saved between
        // the two Single saves is not among them.
        assertEquals(listOf("a", "a"), ThemeManager.getRecentThemeIds().take(2))
        assertEquals(ThemeSelection.Single("a"), ThemeManager.getThemeSelection())
        // After clearing, standard widget 1 carries the last Single selection and custom widget 2
        // has none.
        WidgetManager.clearWidgets()
        assertEquals(ThemeSelection.Single("a"), WidgetManager.findWidget(1)?.themeSelection)
        assertNull(WidgetManager.findWidget(2)?.themeSelection)

        ThemeManager.saveSelection(ThemeSelection.Mix(listOf("b", "c")))
        // A Mix selection is named after one of its ids.
        assertTrue(ThemeManager.getSelectionName() in listOf("b", "c"))
        // Unknown ids fall back to the default catalogue item.
        assertEquals("default", ThemeManager.getSelectedThemeItem().id)

        // Filter chips: Free only when unpaid, no Create for wallpapers, Recent once two themes were used.
        val sections = listOf(ThemeCategory("nature", "Nature"))
        assertEquals(
            listOf(FilterOptionType.Create, FilterOptionType.Free, FilterOptionType.Section, FilterOptionType.Random),
            ThemeManager.buildFilterOptions(app, sections, ThemeContext.App).map { it.type },
        )
        // Saving another theme makes two used themes, so Recent appears; premium drops Free and
        // the wallpaper context drops Create.
        ThemeManager.saveSelection(ThemeSelection.Single("b"))
        BillingStandIn.grantPremiumForTest(true)
        assertEquals(
            listOf(FilterOptionType.Section, FilterOptionType.Recent, FilterOptionType.Random),
            ThemeManager.buildFilterOptions(app, sections, ThemeContext.Wallpaper).map { it.type },
        )

        val preview = ThemeManager.getFiltersPreview()
        // The preview is the same on every call and covers exactly the transparent themes.
        assertEquals(preview.themeIds, ThemeManager.getFiltersPreview().themeIds)
        assertEquals(ThemeManager.getTransparentThemes().map { it.id }.toSet(), preview.themeIds.toSet())
    }

    @Test
    fun videoBackgroundDownloadAndTrace() {
        val cdn = ThemeAssetCdn()
        try {
            val base = cdn.start()
            // Downloads resolve against this base URL, so the request reaches the local server at
            // /themes/videos/ plus the file name.
            PreferenceStore.sharedPreferences(app).edit { putString(AssetUrlBuilder.KEY_BASE_URL, base) }
            cdn.assets["/themes/videos/sea.mp4"] = byteArrayOf(1, 2, 3)
            val uri = runBlocking { ThemeManager.downloadBackground(BackgroundTheme("sea.mp4", BackgroundType.video)) }
            // The result is a file Uri whose bytes match what the server sent.
            assertEquals(listOf<Byte>(1, 2, 3), File(uri!!.path!!).readBytes().toList())
            // A missing asset (HTTP 404) gives no file.
            assertNull(runBlocking { ThemeManager.downloadBackground(BackgroundTheme("gone.mp4", BackgroundType.video)) })
        } finally {
            cdn.stop()
        }
        ThemeManager.traceAssetDownload(false, "sea", IllegalStateException("offline"))
        // A failed download is logged as "Download Ended" with the exception message as Error.
        assertTrue(ShadowLog.getLogsForTag("Analytics").last().msg.let { "Download Ended" in it && "Error=offline" in it })
    }

    @Test
    fun shareMenuAndSettingsRows() {
        val image = ShareMenuItems.topShareActions(app)
        // Four top actions, the last being More.
        assertEquals(4, image.size)
        assertEquals(ShareKind.More, image.last().kind)
        // Facebook Reels is offered only for video backgrounds, and More stays last.
        assertFalse(ShareMenuItems.shareTargets(app, BackgroundType.image).any { it.kind == ShareKind.FacebookReels })
        assertTrue(ShareMenuItems.shareTargets(app, BackgroundType.video).any { it.kind == ShareKind.FacebookReels })
        assertEquals(ShareKind.More, ShareMenuItems.shareTargets(app, BackgroundType.video).last().kind)

        // Unpaid users always get "Remove watermark" and no e-mail row; premium with the watermark off gets "Add".
        util.PreferenceStore.sharedPreferences(app).edit().putBoolean("pref_watermark_enabledcom.hrd.lk", false).commit()
        assertEquals("Remove watermark", ShareMenuItems.imageSaveItems(app, BackgroundType.image)[1].title)
        assertEquals(listOf(SettingsKind.Help), ShareMenuItems.supportItems(app).map { it.kind })
        BillingStandIn.grantPremiumForTest(true)
        // Index 3 of the video overflow actions is the watermark row.
        assertEquals("Add watermark", ShareMenuItems.overflowActions(app, BackgroundType.video)[3].title)
        assertEquals(listOf(SettingsKind.Feedback, SettingsKind.Help), ShareMenuItems.supportItems(app).map { it.kind })

        // Signed out, the account section is a single Login row; signed in, it is a single row
        // titled "Account".
        assertEquals(SettingsKind.Login, ShareMenuItems.accountItems(app).single().kind)
        Tracker.setLoggedIn(true)
        assertEquals("Account", ShareMenuItems.accountItems(app).single().title)
        // The app name in the title is replaced, so the check reads the same whatever app_name
        // holds.
        assertEquals("Share Velmerel", ShareMenuItems.shareAppItems(app).first().title.replace(app.getString(com.velmerel.R.string.app_name), "Velmerel"))
    }
}
