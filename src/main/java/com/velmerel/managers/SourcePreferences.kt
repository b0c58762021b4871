/*
 * Keeps the user's chosen source as a string in shared preferences and derives a lowercase label
 * from it for display; the store is created once, on first use, from the application context that
 * Quotes provides.
 */
package com.velmerel.managers

import android.content.SharedPreferences
import androidx.core.content.edit
import com.velmerel.Quotes
import util.PreferenceStore

object SourcePreferences {
    private val appContext get() = Quotes.appContext()

    private val preferencesHolder: SharedPreferences by lazy {
        createPreferences()
    }

    private fun createPreferences(): SharedPreferences {
        return PreferenceStore.sharedPreferences(appContext)
    }

    private val preferences: SharedPreferences
        get() = preferencesHolder

    fun getSource(): String {
        // An unset value reads as an empty string.
        return preferences.getString("pref_sourcecom.hrd.lk", "") ?: ""
    }

    fun setSource(value: String) {
        preferences.edit {
            putString("pref_sourcecom.hrd.lk", value)
        }
    }

    fun setSourceUpdated(value: Boolean) {
        preferences.edit {
            putBoolean("pref_source_updatedcom.hrd.lk", value)
        }
    }

    fun getSourceLabel(): String {
        // The value Friend/family gets a fixed phrase; any other value is just lowercased, so
        // Podcast becomes podcast.
        return if (getSource() == "Friend/family") {
            "friend or family"
        } else getSource().lowercase()
    }
}
