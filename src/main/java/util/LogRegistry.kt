/*
 * Hands out the trackers that diagnostic messages go to; the only one writes each message to the
 * Android debug log.
 */
package util

import android.util.Log

object LogRegistry {
    fun interface Tracker {
        fun track(category: String, message: String)
    }

    private val logTracker = Tracker { category, message -> Log.d(category, message) }

    fun trackers(): List<Tracker> = listOf(logTracker)
}
