// Stand-in for the backend sign-in session's login state: the user is logged in once the sign-in
// stand-in (or a test) records it with setLoggedIn; the state is kept in the app's preferences.
package app.session

import androidx.core.content.edit
import com.velmerel.managers.ServiceLocator
import util.PreferenceStore

object Tracker {
    private const val KEY_LOGGED_IN = "pref_logged_incom.hrd.lk"

    /** The state is read from storage on every call, so there is nothing to reload. */
    fun refresh() = Unit

    fun isLoggedIn(): Boolean = PreferenceStore.sharedPreferences(ServiceLocator.context).getBoolean(KEY_LOGGED_IN, false)

    fun setLoggedIn(value: Boolean) {
        PreferenceStore.sharedPreferences(ServiceLocator.context).edit { putBoolean(KEY_LOGGED_IN, value) }
    }
}
