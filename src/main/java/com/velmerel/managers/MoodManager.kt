package com.velmerel.managers

import android.content.Context
import com.velmerel.R
import com.velmerel.model.MoodItem

/** The moods a user can check in with. */
object MoodManager {
    fun moods(context: Context): List<MoodItem> =
        listOf("Terrible", "Bad", "Neutral", "Good", "Awesome")
            .zip(context.resources.getStringArray(R.array.mood_names))
            .map { (id, name) -> MoodItem(id, name) }

    /** The mood the picker starts on: Neutral. */
    fun defaultMood(): MoodItem = moods(ServiceLocator.context)[2]
}

/** The user's profile. */
object ProfileManager {
    private val prefs get() = util.PreferenceStore.sharedPreferences(ServiceLocator.context)

    fun name(): String? = prefs.getString("pref_user_namecom.hrd.lk", null)
}
