/*
 * Checks each migration through the app's real start. startAfterUpdate writes the old preferences,
 * removes the done marker and calls onCreate, and the assertions then read the same preferences,
 * repositories and package manager. Widget state is cleared before each case. The goal case also
 * starts a second time to show that a recorded migration is skipped.
 */
package app.migration

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.core.content.edit
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.velmerel.Quotes
import app.session.AppDependencies
import com.velmerel.managers.ContentDataStore
import com.velmerel.managers.ContentUpdater
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.RoutineRepository
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.WidgetManager
import com.velmerel.model.Category
import com.velmerel.view.widget.CustomQuotesWidget
import com.velmerel.view.widget.QuotesWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import util.PreferenceStore

/** The migrations run by the app's start after an update: the stored data before, the start, the data after. */
@RunWith(AndroidJUnit4::class)
class MigrationsTest {
    /**
     * Both are getters, so each use fetches the application and its preferences anew.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Quotes>()
    private val prefs get() = PreferenceStore.sharedPreferences(app)

    @Before
    fun clearWidgetCache() = WidgetManager.clearWidgets()

    /** The data an earlier version left, then the start of the updated app (which has not run the migrations yet). */
    private fun startAfterUpdate(before: SharedPreferences.Editor.() -> Unit) {
        // commit = true writes synchronously, so onCreate reads the old data; removing
        // migrations_done makes every migration pending.
        prefs.edit(commit = true) { remove("migrations_done"); before() }
        app.onCreate()
    }

    @Test
    fun appIconIsResetWhenTheOldSplashWasDisabled() {
        val pm = app.packageManager
        // An enabled icon alias next to a disabled old splash is the state the migration resets.
        val alias = ComponentName("com.velmerel.lk", "com.velmerel.view.onboarding.SplashScreenActivity_appicon0")
        pm.setComponentEnabledSetting(alias, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0)
        pm.setComponentEnabledSetting(ComponentName("com.velmerel.lk", "com.velmerel.view.onboarding.old.OnboardingSplashActivity"),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0)
        startAfterUpdate { putString("app_icon_selectedcom.hrd.lk", "appicon0_show") }
        // The alias returns to its manifest default, while the chosen-icon preference is left as
        // it was.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(alias))
        assertEquals("appicon0_show", prefs.getString("app_icon_selectedcom.hrd.lk", null))
    }

    @Test
    fun goalMovesToTheGoalManagerAndASecondStartChangesNothing() {
        // The stored 250 ends as 2 under goal_Reads, the goal date keeps its value, and the old
        // key is removed.
        startAfterUpdate { putInt("progress_goalcom.hrd.lk", 250); putString("progress_goal_datecom.hrd.lk", "2026-12-01") }
        assertEquals(2, prefs.getInt("goal_Reads", 0))
        assertEquals("2026-12-01", prefs.getString("goal_date_Reads", null))
        assertFalse(prefs.contains("progress_goalcom.hrd.lk"))
        // A migration already run is not run again.
        prefs.edit(commit = true) { putInt("progress_goalcom.hrd.lk", 500) }
        // This start keeps migrations_done, so the old key written with 500 is neither moved nor
        // removed.
        app.onCreate()
        assertEquals(2, prefs.getInt("goal_Reads", 0))
        assertTrue(prefs.contains("progress_goalcom.hrd.lk"))
    }

    @Test
    fun swedishMovesToEnglishAndTheContentIsLoadedAgain() {
        // With the quotes table emptied, a quote with id 1 can only come back through the reload.
        AppDependencies.database().contentDao().replace("quotes", emptyList())
        // Besides the Swedish language, the stored data version 7 is replaced by
        // ContentUpdater.DATA_VERSION once the content is loaded again.
        startAfterUpdate { putString("pref_languagecom.hrd.lk", "sv"); putInt("PREF_DATA_VERSIONcom.hrd.lk", 7) }
        assertEquals("en", SettingsManager.getLanguage())
        assertEquals(ContentUpdater.DATA_VERSION, ContentDataStore.getDataVersion())
        assertEquals("1", QuotesManager.quotesFor(Category("quotes")).first().id)
    }

    @Test
    fun legacyPreferenceKeysAreRemoved() {
        // The unrelated key that is kept shows the migration removes only the listed keys.
        startAfterUpdate { putInt("pref_themes_screen_count", 3); putBoolean("pref_promote_own_quotes", true); putString("kept", "yes") }
        assertFalse(prefs.contains("pref_themes_screen_count") || prefs.contains("pref_promote_own_quotes"))
        assertEquals("yes", prefs.getString("kept", null))
    }

    @Test
    fun routineTimesAreRoundedCountsClampedAndOldSoundsReplaced() {
        // Start 09:12 becomes 09:00, end 09:05 becomes 09:30, count 45 is clamped to 30, and the
        // tada sound becomes system_default.
        val routine = RoutineRepository.createPracticeRoutine().apply { startTime = "09:12"; endTime = "09:05"; count = 45; sound = "tada" }
        RoutineRepository.saveRoutines(listOf(routine))
        startAfterUpdate { }
        val after = RoutineRepository.getRoutines().single()
        assertEquals("09:00" to "09:30", after.startTime to after.endTime)
        assertEquals(30, after.count)
        assertEquals("system_default", after.sound)
    }

    @Test
    fun widgetListIsRebuiltFromThePlacedWidgets() {
        // Robolectric's shadow places the widgets, so the migration finds their ids through
        // AppWidgetManager.
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val quotes = manager.createWidget(QuotesWidget::class.java, android.R.layout.simple_list_item_1)
        val custom = manager.createWidget(CustomQuotesWidget::class.java, android.R.layout.simple_list_item_1)
        startAfterUpdate { }
        // The rebuilt list holds the ids in the order the widgets were placed.
        assertEquals(listOf(quotes, custom), WidgetManager.getWidgets().map { it.id })
    }

    @Test
    fun singleWidgetFormIsMovedToTheWidgetList() {
        val quotes = shadowOf(AppWidgetManager.getInstance(app)).createWidget(QuotesWidget::class.java, android.R.layout.simple_list_item_1)
        // The single-widget form is the stored update time. After the migration, the one placed
        // widget is in the list and widgetDateUpdate reads 0.
        startAfterUpdate { putLong("pref_widget_date_updatecom.hrd.lk", 1_700_000_000_000L) }
        assertEquals(listOf(quotes), WidgetManager.getWidgets().map { it.id })
        assertEquals(0L, WidgetManager.widgetDateUpdate)
    }
}
