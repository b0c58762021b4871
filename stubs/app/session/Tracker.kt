// Stand-in for the backend sign-in session's login state: the user is logged in once the sign-in
// stand-in (or a test) records it with setLoggedIn; the state is kept in the app's preferences. The signed-in
// user is one local account.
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

    object SessionLogger {
        private const val LOCAL_ACCOUNT_ID = 1L

        fun getUserId(): Long? = if (isLoggedIn()) LOCAL_ACCOUNT_ID else null

        /** Never logged until a sign-in is first recorded; logged out once it is set back to false. */
        fun getLoginState(): LoginState = when {
            !PreferenceStore.sharedPreferences(ServiceLocator.context).contains(KEY_LOGGED_IN) -> LoginState.NEVER_LOGGED
            isLoggedIn() -> LoginState.LOGGED_ACTIVE
            else -> LoginState.LOGGED_OUT
        }
    }
}
