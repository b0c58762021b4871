// Stand-in for Google and Apple sign-in and the backend session they open: signing in with either provider opens
// the session of the one local account (Tracker.SessionLogger), so the code after login runs.
package app.auth

import androidx.activity.ComponentActivity
import app.session.Tracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

private fun localAccountSignIn(): Flow<Any?> = flow {
    Tracker.SessionLogger.openSession()
    emit(Tracker.SessionLogger.userId())
}

/** Google sign-in. */
class GoogleSignIn : AuthProvider {
    fun isGoogleAvailable(): Boolean = true

    override fun signIn(activity: ComponentActivity): Flow<Any?> = localAccountSignIn()
}

/** Apple sign-in. */
class AppleSignIn(@Suppress("UNUSED_PARAMETER") activity: ComponentActivity) : AuthProvider {
    fun isAppleAvailable(): Boolean = true

    override fun signIn(activity: ComponentActivity): Flow<Any?> = localAccountSignIn()
}
