/*
 * Logs a described value under the tag ValueTracer and returns it unchanged, so it can wrap an
 * expression inline.
 */
package diagnostics

import android.util.Log

/** Logs a value as it passes by and returns it. */
object ValueTracer {
    fun <T> trace(value: T, label: String, describe: (T) -> Any?): T = value.also { Log.d("ValueTracer", "$label: ${describe(it)}") }
}
