/*
 * Small Android helpers for PendingIntent flags and raw resource ids.
 */
package app.util

import android.app.PendingIntent
import android.content.Context

object PendingFlags {
    /** Adds FLAG_IMMUTABLE, which Android 12 and later require. */
    fun flags(base: Int): Int = base or PendingIntent.FLAG_IMMUTABLE
}

/**
 * Returns 0 when no raw resource has that name.
 */
fun getRawResourceId(context: Context, name: String): Int =
    context.resources.getIdentifier(name, "raw", context.packageName)
