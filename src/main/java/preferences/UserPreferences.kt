/*
 * Stores the gender key the user picked in the app's shared preferences, reading and writing one
 * entry.
 */
package preferences

import androidx.core.content.edit
import com.velmerel.managers.ServiceLocator
import util.PreferenceStore

/** The user's own answers, kept in the app's preferences. */
object UserPreferences {
    private val prefs get() = PreferenceStore.sharedPreferences(ServiceLocator.context)

    /**
     * Null until a gender has been saved.
     */
    fun getGender(): String? = prefs.getString("pref_gendercom.hrd.lk", null)

    fun setGender(key: String) = prefs.edit { putString("pref_gendercom.hrd.lk", key) }
}
