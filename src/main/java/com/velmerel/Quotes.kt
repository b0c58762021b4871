/*
 * The application class, which sets up shared services at start-up in a fixed order. It records
 * itself for appContext, initialises the service locator and the favourites and own-quotes
 * managers, and runs any pending migrations. It then reloads bundled content when the stored data
 * version is older than ContentUpdater's, and enqueues the theme workers. appContext throws until
 * onCreate has assigned the lateinit instance.
 */
package com.velmerel

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import androidx.work.Configuration
import app.migration.AppIconMigration
import app.migration.GoalMigration
import app.migration.LanguageMigration
import app.migration.PreferencesCleanupMigration
import app.migration.RoutineCategoriesMigration
import app.migration.RoutineSoundsMigration
import app.migration.UserContentMigration
import app.migration.WidgetsMigration
import com.velmerel.managers.ContentDataStore
import com.velmerel.managers.ContentUpdater
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.managers.ServiceLocator
import util.PreferenceStore
import com.velmerel.themes.worker.ThemeWorkers

class Quotes : Application(), Configuration.Provider {
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        instance = this
        ServiceLocator.init(this)
        FavoritesManager.initialize(this)
        OwnQuotesManager.init(this)
        runMigrations()
        if (ContentDataStore.getDataVersion() < ContentUpdater.DATA_VERSION) ContentUpdater.update()
        ThemeWorkers.enqueue(this)
    }

    /** Runs each migration once: the names of those already run are kept in the preferences. */
    private fun runMigrations() {
        val prefs = PreferenceStore.sharedPreferences(this)
        val done = prefs.getStringSet(KEY_MIGRATIONS_DONE, null).orEmpty()
        val migrations = listOf(AppIconMigration(), GoalMigration(), LanguageMigration(), PreferencesCleanupMigration(),
            RoutineCategoriesMigration(), RoutineSoundsMigration(), UserContentMigration(), WidgetsMigration())
        // Migrations run in list order, and a name already in the stored set is skipped.
        for (migration in migrations.filter { it.name() !in done }) {
            migration.migrate(this)
            // Each name is recorded right after its own migration finishes, by re-reading the set
            // and adding to it, so a crash midway reruns only the migrations not yet recorded.
            prefs.edit { putStringSet(KEY_MIGRATIONS_DONE, prefs.getStringSet(KEY_MIGRATIONS_DONE, null).orEmpty() + migration.name()) }
        }
    }

    companion object {
        private lateinit var instance: Quotes
        private const val KEY_MIGRATIONS_DONE = "migrations_done"

        fun appContext(): Context = instance.applicationContext
    }
}
