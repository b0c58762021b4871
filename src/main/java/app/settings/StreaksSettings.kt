/*
 * Stores the streak switches as booleans in shared preferences; both read as on until first set.
 * Every read and write reopens the preferences through the locator's context.
 */
package app.settings

import androidx.core.content.edit
import com.velmerel.managers.ServiceLocator
import util.PreferenceStore

/** The streak switches: streaks on or off, and the daily streak reminder. */
object StreaksSettings {
    private val prefs get() = PreferenceStore.sharedPreferences(ServiceLocator.context)

    fun getStreaksEnabled(): Boolean = prefs.getBoolean("pref_streaks_enabledcom.hrd.lk", true)

    /**
     * edit applies the change without waiting for the disk write to finish.
     */
    fun setStreaksEnabled(enabled: Boolean) = prefs.edit { putBoolean("pref_streaks_enabledcom.hrd.lk", enabled) }

    fun getDailyReminder(): Boolean = prefs.getBoolean("pref_streaks_remindercom.hrd.lk", true)

    fun setReminderOn(on: Boolean) = prefs.edit { putBoolean("pref_streaks_remindercom.hrd.lk", on) }
}
