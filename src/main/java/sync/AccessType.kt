/*
 * Decides where a kind of user data lives from the session's login state alone.
 */
package sync

import app.session.LoginState
import app.session.Tracker

enum class AccessType { Read, Favorite, Own }

/**
 * Where a kind of user data lives: 0 = in preferences on the device, as long as no account has ever signed in
 * here; 1 = in the app's database while signed out, in the account while signed in.
 */
object ModeSelector {
    /**
     * type is not consulted. Every AccessType gets 0 while the state is NEVER_LOGGED and 1
     * otherwise.
     */
    fun modeFor(type: AccessType): Int = if (Tracker.SessionLogger.getLoginState() == LoginState.NEVER_LOGGED) 0 else 1

    /**
     * getSourceType and resolve return exactly what modeFor returns.
     */
    fun getSourceType(type: AccessType): Int = modeFor(type)

    fun resolve(mode: AccessType): Int = modeFor(mode)
}
