/*
 * Runs the sync step that callers invoke just before the app restarts its task.
 */
package app

import com.velmerel.managers.SyncManager

/** Runs before the app restarts its task (after a language change): queued changes are sent first. */
object RestartHooks {
    fun beforeRestart() = SyncManager.sync()
}
