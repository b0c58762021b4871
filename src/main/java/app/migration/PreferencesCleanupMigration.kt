/*
 * Deletes a fixed set of obsolete keys from the app preferences in a single batched edit.
 */
package app.migration

import android.content.Context
import androidx.core.content.edit
import extensions.appPreferences

class PreferencesCleanupMigration : Migration {
    override fun name(): String = "Preferences Cleanup"

    override fun migrate(context: Context) {
        val legacyKeys = arrayOf(
            "preference_volume_audio_com.velmerel.lk",
            "preference_maximum_volume_audio_com.velmerel.lk",
            "PREF_TAGS_JSONcom.hrd.lk",
            "pref_themes_screen_count",
            "pref_promote_own_quotes",
            "pref_favorite_milestones_rejected",
            "pref_read_milestones_rejected",
        )
        // All removals share one editor and are written together when the block ends; a key that
        // is already absent is simply skipped.
        context.appPreferences().edit {
            for (legacyKey in legacyKeys) {
                remove(legacyKey)
            }
        }
    }
}
