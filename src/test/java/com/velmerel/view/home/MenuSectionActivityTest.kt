/*
 * Drives each settings section of MenuSectionActivity under Robolectric. Each test launches the
 * activity with a Screen value in the SECTION extra, taps Compose nodes by their text, and checks
 * three things: what the settings managers store, which intents are started, and which WorkManager
 * jobs are enqueued. The empty compose rule binds to whichever activity a scenario launched last.
 * Started intents are read back from Robolectric shadows, which hand each one out once and in
 * order, so every check consumes the intent it reads.
 */
package com.velmerel.view.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.session.Tracker
import app.settings.StreaksSettings
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.ProfileManager
import com.velmerel.managers.SettingsManager
import com.velmerel.model.Category
import com.velmerel.view.premium.PremiumActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import common.Extras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import preferences.UserPreferences
import routes.Screen
import view.menu.settings.HelpWebViewClient

/** The More menu's settings sections, each opened as the app opens it: MenuSectionActivity with its SECTION extra. */
@RunWith(AndroidJUnit4::class)
class MenuSectionActivityTest {
    /**
     * createEmptyComposeRule launches nothing itself, so the node lookups below act on the Compose
     * content of the activity most recently started through ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Runs before every test so that work enqueued by the sections goes to a synchronous test
     * instance, which the getWorkInfosByTag checks then read.
     */
    @Before
    fun workManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app)

    /**
     * launchActivityForResult is used so a test can read scenario.result once the section
     * finishes.
     */
    private fun open(screen: Screen): ActivityScenario<MenuSectionActivity> = ActivityScenario.launchActivityForResult(
        Intent(app, MenuSectionActivity::class.java).putExtra(Extras.SECTION, screen.value)
    )

    /**
     * Waits for Compose to settle, then walks the decor view depth first. Each WebView it meets
     * overwrites found, so with several the last one in traversal order wins, and with none the !!
     * throws NullPointerException.
     */
    private fun webView(scenario: ActivityScenario<MenuSectionActivity>): WebView {
        compose.waitForIdle()
        var found: WebView? = null
        fun find(v: View) {
            // The WebView branch is tested first, so a WebView's own children are never searched
            // even though it is a ViewGroup.
            if (v is WebView) found = v else if (v is ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it)) }
        }
        scenario.onActivity { find(it.window.decorView) }
        return found!!
    }

    /**
     * The 1400dp-tall screen qualifier keeps the rows tapped below on screen, so they are composed
     * and findable by text without scrolling.
     */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun moreOnTheHomeListsTheSettingsWhoseRowsOpenWhatTheyName() {
        val home = ActivityScenario.launch(QuotesHomeActivity::class.java)
        lateinit var more: Intent
        home.onActivity {
            // Matches views whose content description contains "More"; first() throws
            // NoSuchElementException if there are none.
            val buttons = ArrayList<View>().also { v -> it.window.decorView.findViewsWithText(v, "More", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
            buttons.first().performClick()
            // The menu intent is taken from the home's shadow and launched after the home closes,
            // so the menu opens with exactly the extras the home put on it.
            more = shadowOf(it).nextStartedActivity
        }
        home.close()
        ActivityScenario.launch<MenuSectionActivity>(more)
        // Clicks the row and returns the next intent started on the application shadow, or null if
        // it started none; each call consumes that intent.
        fun tap(row: String): Intent? = compose.onNodeWithText(row).performClick().let { shadowOf(app).nextStartedActivity }
        assertEquals(Screen.ContentPreferences.value, tap("Content preferences")!!.getStringExtra(Extras.SECTION))
        assertEquals("http://localhost:8080/privacy", tap("Privacy policy")!!.dataString)
        assertEquals(PremiumActivity::class.java.name, tap("Manage premium")!!.component?.className)
        // use closes the Gender section after the choice, so the next tap lands on the menu again.
        ActivityScenario.launch<MenuSectionActivity>(tap("Gender")).use { compose.onNodeWithText("Male").performClick() }
        assertEquals("male", UserPreferences.getGender())
        // Analytics events are checked through logcat lines under the "Analytics" tag, captured by
        // ShadowLog.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "Settings - Gender" })

        // The Log in row's intent is ignored. The waitUntil then polls for up to 5 seconds until
        // the tracker reports a login and no "Log in" text is left on screen.
        tap("Log in")
        compose.onNodeWithText("Continue with Google").performClick()
        compose.waitUntil(5_000) { Tracker.isLoggedIn() && compose.onAllNodesWithText("Log in").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun genderIsStoredAndSentAsUserProperty() {
        open(Screen.Gender)
        compose.onNodeWithText("Male").performClick()
        assertEquals("male", UserPreferences.getGender())
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "User Properties {Gender=male}" })
    }

    @Test
    fun languageChangeRewritesCategoriesAndRestartsTheApp() {
        // Both categories are seeded so the language switch has entries to rewrite; the check
        // below expects the same ids in the same order.
        CategoryManager.setCategories(arrayListOf(Category("quotes", "Quotes"), Category("love", "Love")))
        val scenario = open(Screen.Language)
        compose.onNodeWithText("Español").performClick()
        compose.waitForIdle()
        assertEquals("es", SettingsManager.language)
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals(listOf("quotes", "love"), CategoryManager.getCategories())
        val restart = shadowOf(app).nextStartedActivity
        // Masking the flags ignores any others on the restart intent while requiring both NEW_TASK
        // and CLEAR_TASK, which start the app in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        // The tag is the worker's fully qualified class name, which WorkManager adds as a tag to
        // every request built for that class.
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("com.velmerel.content.worker.CategoriesResourceWorker").get().isNotEmpty())
        scenario.close()
    }

    @Test
    fun modeIsStoredAndHomeReopened() {
        lateinit var activity: Activity
        // The first instance is kept so its result code can be read through its shadow after the
        // Dark tap.
        open(Screen.Mode).onActivity { activity = it }
        compose.onNodeWithText("Dark").performClick()
        assertEquals(2, SettingsManager.getModeSelected())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val home = shadowOf(app).nextStartedActivity
        assertEquals(QuotesHomeActivity::class.java.name, home.component?.className)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The new mode recreates the activity (posted); the default is put back for the other tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun soundVolumeAndStreakSwitchesAreStored() {
        open(Screen.Sounds)
        // The slider is found by its range info, so this lookup only matches while the stored
        // volume is 50 out of 0..100. The SetProgress action then moves it to 70.
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(50f, 0f..100f)))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(70f) }
        assertEquals(70f, SettingsManager.getThemeSoundVolume())

        // The reminder starts off, so the later check shows that re-enabling streaks is what
        // turned it on.
        StreaksSettings.setReminderOn(false)
        open(Screen.Streaks)
        // The test relies on the streaks switch being the first toggleable node and the reminder
        // switch the second.
        compose.onAllNodes(isToggleable()).onFirst().performClick()
        assertFalse(StreaksSettings.getStreaksEnabled())
        // Switched on again, streaks turn the reminder on, stored and shown.
        compose.onAllNodes(isToggleable()).onFirst().performClick()
        assertTrue(StreaksSettings.getDailyReminder())
        compose.onAllNodes(isToggleable())[1].assertIsOn()
    }

    @Test
    fun nameIsSavedAndSyncedAndEmptyNameCannotBeSaved() {
        open(Screen.Username)
        // The name field is taken to be the only node with a set-text action.
        val field = compose.onNode(hasSetTextAction())
        field.performTextInput("Ana")
        compose.onNodeWithText("Save").assertIsEnabled()
        // Clearing the field proves that an empty name disables Save.
        field.performTextClearance()
        compose.onNodeWithText("Save").assertIsNotEnabled()
        field.performTextInput("Ana")
        compose.onNodeWithText("Save").performClick()
        assertEquals("Ana", ProfileManager.getUserName())
        // A saved name is expected to queue the pending-operations sync worker, found by its
        // class-name tag.
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("com.velmerel.supabase.worker.SyncPendingOperationsWorker").get().isNotEmpty())
    }

    @Test
    fun contentPreferenceChipsAreStored() {
        open(Screen.ContentPreferences)
        compose.onNodeWithText("Foster positive thinking").performClick()
        // The chip labelled "Foster positive thinking" is stored under the tag id foster_positive.
        assertTrue(SettingsManager.getTags().any { it.id == "foster_positive" })
    }

    @Test
    fun webPagesLoadTheirUrlsAndHelpLinksCarryTheDeviceParameters() {
        val vote = webView(open(Screen.Vote))
        assertEquals("https://vendor.example/vote", shadowOf(vote).lastLoadedUrl)
        // The page is laid out below the top bar.
        assertTrue(IntArray(2).also { vote.getLocationInWindow(it) }[1] > 0)
        val earn = webView(open(Screen.EarnPremium))
        assertEquals("https://vendor.example/earn-premium", shadowOf(earn).lastLoadedUrl)
        assertTrue(earn.settings.javaScriptEnabled)

        val help = webView(open(Screen.Help))
        assertEquals("https://helpdesk.example/en", shadowOf(help).lastLoadedUrl)
        assertTrue(help.settings.domStorageEnabled)
        // The cast throws ClassCastException if the help page installed any other client.
        val client = shadowOf(help).webViewClient as HelpWebViewClient
        // Builds a minimal main-frame GET request with a user gesture, hands it to the help
        // client, and returns whatever the view loaded last. If the client loads nothing, the
        // previous URL comes back.
        fun follow(url: String): String {
            client.shouldOverrideUrlLoading(help, object : WebResourceRequest {
                override fun getUrl() = Uri.parse(url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = true
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            })
            return shadowOf(help).lastLoadedUrl
        }
        // The form link is reloaded with its old query dropped and the device parameters added.
        val form = Uri.parse(follow("https://form.typeform.com/to/abc?old=1"))
        assertEquals(null, form.getQueryParameter("old"))
        assertEquals("Android", form.getQueryParameter("platform"))
        assertEquals(SettingsManager.language, form.getQueryParameter("language"))
        // "NO" because no premium was granted in this test.
        assertEquals("NO", form.getQueryParameter("premium"))
        assertEquals(SettingsManager.mixpanelDistinctId, form.getQueryParameter("distinct_id"))
        // A help page link comes back unchanged, so the client loaded it as is, with no parameters
        // added.
        assertEquals("https://helpdesk.example/faq", follow("https://helpdesk.example/faq"))
    }

    @Test
    fun monkeyTapsShareTableOpensTheShareSheet() {
        open(Screen.MonkeyTaps)
        // onFirst tolerates the label appearing more than once; the share table's tap is expected
        // to start a chooser.
        compose.onAllNodesWithText("Leave a review").onFirst().performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
    }
}
