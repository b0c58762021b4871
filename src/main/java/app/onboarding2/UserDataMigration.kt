/*
 * Picks either the full or the async data migration from the session's login state.
 */
package app.onboarding2

import app.session.LoginState
import app.session.SupabaseMigrationManager
import app.session.Tracker.SessionLogger

/**
 * Full migration only on a first-ever login; otherwise async migration.
 */
suspend fun migrateUserData() {
    // Both checks must hold. A user who logged out and is not signed in now takes the async path.
    if (SessionLogger.state() == LoginState.NEVER_LOGGED && !SessionLogger.isLoggedIn()) {
        SupabaseMigrationManager.migrateAll()
    } else SupabaseMigrationManager.migrateAsync()
}
