/*
 * Turns a Result into a log entry. A success is written at debug level; a failure is written at
 * error level with its exception.
 */
package app.logging

import android.util.Log

class LogEntry(val message: String, val error: Throwable?)

object LogEntries {
    fun fromResult(result: Result<*>): LogEntry =
        LogEntry(result.exceptionOrNull()?.let { "failure: ${it.message}" } ?: "success", result.exceptionOrNull())
}

object AppLogger {
    fun log(entry: LogEntry) {
        if (entry.error == null) Log.d("AppLogger", entry.message) else Log.e("AppLogger", entry.message, entry.error)
    }
}
