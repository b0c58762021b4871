/*
 * Writes caught errors with their stack traces, and debug messages, to the Android log.
 */
package util

import android.util.Log

object AppLogger {
    fun error(e: Throwable) {
        Log.e("AppLogger", e.message, e)
    }

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
