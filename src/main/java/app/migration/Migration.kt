/*
 * The default migrate only writes the migration's name to the info log.
 */
package app.migration

import android.content.Context
import android.util.Log

/** A one-time change of the stored data after an update; the app's start runs each one once. */
interface Migration {
    fun name(): String

    fun migrate(context: Context) {
        Log.i("Migration", "Running ${name()}")
    }
}
