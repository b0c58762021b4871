package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import billing.BillingStandIn
import com.google.gson.Gson
import com.velmerel.model.Tag
import util.PreferenceStore

/** The user's settings, kept in the app's preferences. */
object SettingsManager {
    val context: Context get() = ServiceLocator.context

    private val prefs: SharedPreferences get() = PreferenceStore.sharedPreferences(context)

    fun getAppContext(): Context = context

    /** Premium only with an entitlement the billing service reports. */
    fun isPremiumUser(): Boolean = BillingStandIn.ownedPurchases().isNotEmpty()

    fun isWatermarkEnabled(): Boolean = prefs.getBoolean("pref_watermark_enabledcom.hrd.lk", true)

    fun setLastFavoriteActionDate(millis: Long) {
        prefs.edit { putLong("pref_last_favorite_action_datecom.hrd.lk", millis) }
    }

    var isUnderAge: Boolean
        get() = prefs.getBoolean("pref_is_under_agecom.hrd.lk", false)
        set(value) = prefs.edit { putBoolean("pref_is_under_agecom.hrd.lk", value) }

    fun getTags(): List<Tag> =
        Gson().fromJson(prefs.getString("pref_tagscom.hrd.lk", null), Array<Tag>::class.java)?.toList().orEmpty()

    var selectedAiVoice: String
        get() = prefs.getString("pref_ai_voicecom.hrd.lk", "no_voice") ?: "no_voice"
        set(value) = prefs.edit { putString("pref_ai_voicecom.hrd.lk", value) }

    // Onboarding: the tags the user picks.
    fun saveTags(tags: List<Tag>) = prefs.edit { putString("pref_tagscom.hrd.lk", Gson().toJson(tags)) }

    // Sounds: the background sound and the quote voice (the AI voice), each with a 0–100 volume.
    fun getBackgroundSoundId(): String = prefs.getString("pref_background_soundcom.hrd.lk", "none") ?: "none"

    fun setBackgroundSoundId(id: String) = prefs.edit { putString("pref_background_soundcom.hrd.lk", id) }

    fun getVoiceId(): String = selectedAiVoice

    fun getBackgroundVolume(): Float = prefs.getFloat("pref_background_volumecom.hrd.lk", 50f)

    fun setBackgroundVolume(volume: Float) = prefs.edit { putFloat("pref_background_volumecom.hrd.lk", volume) }

    fun getVoiceVolume(): Float = prefs.getFloat("pref_voice_volumecom.hrd.lk", 50f)

    fun setVoiceVolume(volume: Float) = prefs.edit { putFloat("pref_voice_volumecom.hrd.lk", volume) }
}
