/*
 * Looks up the legal links and writes reported errors to the log.
 */
package app.utils

import android.content.Context
import android.util.Log
import links.privacyUrl
import links.termsUrl

object LegalUrls {
    fun privacy(ctx: Context): String = privacyUrl(ctx)

    fun terms(ctx: Context): String = termsUrl(ctx)
}

/** Crash reporting: writes the reported error and its extras to the log. */
object ErrorReporter {
    /**
     * The extras map's toString becomes the log message; error may be null, in which case only the
     * message is logged.
     */
    fun report(error: Throwable?, extras: Map<String, Any>) {
        Log.e("ErrorReporter", extras.toString(), error)
    }
}
