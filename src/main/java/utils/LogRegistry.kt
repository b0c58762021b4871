/*
 * Lists the loggers for diagnostics; the single one writes to the Android debug log.
 */
package utils

import android.util.Log

/** The loggers that diagnostic messages go to (the Android log). */
object LogRegistry {
    fun interface Logger {
        fun log(tag: String, msg: String)
    }

    val loggers: List<Logger> = listOf(Logger { tag, msg -> Log.d(tag, msg) })
}
