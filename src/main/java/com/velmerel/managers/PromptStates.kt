/*
 * Keeps two prompt states in the app's shared preferences: the wall-clock millis of the last
 * battery prompt action, and a mood-updated flag that defaults to false. ServiceLocator.init must
 * run before any call, since each access reads its context.
 */
package com.velmerel.managers

import androidx.core.content.edit
import util.PreferenceStore

/**
 * A getter, so the preferences are looked up on every access and nothing is read until a method
 * runs.
 */
private val prefs get() = PreferenceStore.sharedPreferences(ServiceLocator.context)

/** When the battery-optimisation prompt was last acted on, so it is not repeated. */
object BatteryPromptManager {
    fun record() = prefs.edit { putLong("pref_battery_prompt_recordedcom.hrd.lk", System.currentTimeMillis()) }
}

/** Whether the mood check-in should say the moods were updated (set until the sheet shows it once). */
object MoodUpdateState {
    fun needsUpdate(): Boolean = prefs.getBoolean("pref_mood_needs_updatecom.hrd.lk", false)

    fun setNeedsUpdate(value: Boolean) = prefs.edit { putBoolean("pref_mood_needs_updatecom.hrd.lk", value) }
}
