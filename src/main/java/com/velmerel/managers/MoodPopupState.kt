/*
 * Stores the last time the mood popup was shown, in epoch milliseconds; lastShown gives 0 until
 * markShown is first called.
 */
package com.velmerel.managers

import androidx.core.content.edit
import util.PreferenceStore

/** Remembers when the mood popup was last shown. */
object MoodPopupState {
    private const val KEY_MOOD_SHOWN = "pref_mood_popup_shown"

    fun markShown() = PreferenceStore.sharedPreferences(ServiceLocator.context)
        .edit { putLong(KEY_MOOD_SHOWN, System.currentTimeMillis()) }

    fun lastShown(): Long = PreferenceStore.sharedPreferences(ServiceLocator.context).getLong(KEY_MOOD_SHOWN, 0L)
}
