/*
 * Writes messages and errors to the Android log; logFailure passes a Result through unchanged
 * while logging its failure.
 */
package utils

import android.util.Log

object AppLogger {
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun d(tag: String, msg: String) = debug(tag, msg)

    /** Logs a failed result's error and hands the result on. */
    fun <T> logFailure(result: Result<T>): Result<T> = result.onFailure { Log.e("AppLogger", it.message, it) }

    fun info(msg: String) {
        Log.i("AppLogger", msg)
    }

    /** Logs an error with the details of what failed. */
    fun logError(e: Throwable, extras: Map<String, String>) {
        // The extras map's own text follows the message, for example "timeout {screen=Home}".
        Log.e("AppLogger", "${e.message} $extras", e)
    }
}
