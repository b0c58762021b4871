/*
 * Gives callers the app's shared preferences for a context.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import util.PreferenceStore

object PreferenceProvider {
    fun get(context: Context): SharedPreferences = PreferenceStore.sharedPreferences(context)
}
