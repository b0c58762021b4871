// Stand-in for the backend sign-in session and its login state: the sign-in stand-in opens the session of the one
// local account (openSession); the user is logged in once the login is recorded (setLoggedIn, setLoginCompleted,
// setState); both are kept in the app's preferences. The local account has no e-mail and no stored sync time.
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
        private const val KEY_SESSION = "pref_session_open"

        fun openSession() = PreferenceStore.sharedPreferences(ServiceLocator.context).edit { putBoolean(KEY_SESSION, true) }

        fun isSessionReady(): Boolean = PreferenceStore.sharedPreferences(ServiceLocator.context).getBoolean(KEY_SESSION, false)

        fun userId(): Long? = if (isSessionReady()) LOCAL_ACCOUNT_ID else null

        fun email(): String? = null

        fun getSyncedAt(): Long? = null

        fun isLoggedIn(): Boolean = Tracker.isLoggedIn()

        /** Session logging runs while the account's session is open. */
        fun isEnabled(): Boolean = isSessionReady()

        fun setLoginCompleted(completed: Boolean) = setLoggedIn(completed)

        fun setState(state: LoginState) = setLoggedIn(state == LoginState.LOGGED_ACTIVE)

        fun state(): LoginState = getLoginState()

        fun getUserId(): Long? = if (isLoggedIn()) LOCAL_ACCOUNT_ID else null

        /** Never logged until a sign-in is first recorded; logged out once it is set back to false. */
        fun getLoginState(): LoginState = when {
            !PreferenceStore.sharedPreferences(ServiceLocator.context).contains(KEY_LOGGED_IN) -> LoginState.NEVER_LOGGED
            isLoggedIn() -> LoginState.LOGGED_ACTIVE
            else -> LoginState.LOGGED_OUT
        }
    }
}
