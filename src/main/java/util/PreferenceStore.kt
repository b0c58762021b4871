/*
 * Opens the app's single private preferences file. Every accessor name returns that same file, so
 * values written through one name are read through the others.
 */
package util

import android.content.Context
import android.content.SharedPreferences

/** The app's one preferences file, under every name the code reads it by. */
object PreferenceStore {
    fun sharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("com.velmerel.lk_preferences", Context.MODE_PRIVATE)

    fun getPreferences(context: Context): SharedPreferences = sharedPreferences(context)

    fun preferences(context: Context): SharedPreferences = sharedPreferences(context)

    /**
     * Returns the context it is given, unchanged.
     */
    fun contextFor(context: Context): Context = context

    /** String resource id by name, 0 when there is none. */
    fun resourceId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "string", context.packageName)
}
