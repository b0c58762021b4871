/*
 * Loads bundled JSON assets into model objects and keeps a stored data-version number in shared
 * preferences. Both asset readers turn any error into an empty collection, so callers never see a
 * parse failure. Every preference call asks PreferenceStore for the store anew, using the app
 * context SettingsManager holds, so SettingsManager must have a context before any preference
 * method runs.
 */
package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.velmerel.model.Source
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.jsonObject
import util.PreferenceStore
import com.velmerel.model.SeasonalCategory
import serialization.JsonProvider
import util.AppLogger

object ContentDataStore {
    fun loadSources(context: Context): Map<String, Source> {
        return runCatching {
            val jsonText = context.assets.open("sources.json").use { inputStream ->
                inputStream.readBytes().decodeToString()
            }
            val json = JsonProvider.instance()
            // The root must be a JSON object; each key becomes a map key and its value is decoded
            // as a Source.
            val root = json.decodeFromString<JsonElement>(jsonText).jsonObject
            root.entries.associate { (key, value) ->
                key to JsonProvider.instance().decodeFromJsonElement<Source>(value)
            }
        }.getOrDefault(emptyMap())
    }

    fun loadSeasonalCategories(context: Context): List<SeasonalCategory> {
        return try {
            // The stored seasonal-category entry is removed before the asset is read; because this
            // is inside the try, a failure here also ends in an empty list.
            preferences.edit { remove("PREF_SEASONAL_CATEGORIES_JSONcom.hrd.lk") }

            context.assets.open("seasonal_categories.json").use { inputStream ->
                val json = JsonProvider.instance()
                json.decodeFromStream<List<SeasonalCategory>>(inputStream)
            }
        } catch (e: Exception) {
            AppLogger.error(e)
            emptyList()
        }
    }

    private val preferences: SharedPreferences
        get() = preferencesHolder

    /**
     * Taken from SettingsManager's app context at each access.
     */
    private val preferencesHolder: SharedPreferences
        get() = createPreferences()

    private fun createPreferences(): SharedPreferences {
        return PreferenceStore.sharedPreferences(SettingsManager.getAppContext())
    }

    /**
     * Reads 0 when no version has been stored yet.
     */
    fun getDataVersion(): Int = preferences.getInt(
        "PREF_DATA_VERSIONcom.hrd.lk",
        0
    )

    fun setDataVersion(version: Int) {
        preferences.edit { putInt("PREF_DATA_VERSIONcom.hrd.lk", version) }
    }
}
