/*
 * Reads and writes the user's settings in the preferences PreferenceStore returns for
 * ServiceLocator.context, each accessor with its own fixed key and default. Premium state is not
 * stored here: it is asked of BillingStandIn on every call. The sale count lives in AppLanguage.
 * Setters go through the edit extension, which applies asynchronously, yet a read right after a
 * write already sees the new value in memory.
 */
package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import billing.BillingStandIn
import com.google.gson.Gson
import com.velmerel.model.Tag
import util.PreferenceStore
import androidx.appcompat.app.AppCompatDelegate
import java.util.UUID

/** The user's settings, kept in the app's preferences. */
object SettingsManager {
    val context: Context get() = ServiceLocator.context

    private val prefs: SharedPreferences get() = PreferenceStore.sharedPreferences(context)

    fun getAppContext(): Context = context

    /** Premium only with an entitlement the billing service reports. */
    fun isPremiumUser(): Boolean = BillingStandIn.ownedPurchases().isNotEmpty()

    fun isPremium(): Boolean = isPremiumUser()

    /** How many times the sale paywall was shown (the count AppLanguage.saleCounter keeps). */
    fun getSaleScreenOpenCount(): Int = AppLanguage.saleCounter

    /**
     * Writes through to AppLanguage, so both read and write the same counter.
     */
    fun setSaleScreenOpenCount(count: Int) {
        AppLanguage.saleCounter = count
    }

    var newYearSaleOpenCount: Int
        get() = prefs.getInt("pref_new_year_sale_counter", 0)
        set(value) = prefs.edit { putInt("pref_new_year_sale_counter", value) }

    /**
     * Defaults to true: the watermark shows until the key is written as false.
     */
    fun isWatermarkEnabled(): Boolean = prefs.getBoolean("pref_watermark_enabledcom.hrd.lk", true)

    fun setLastFavoriteActionDate(millis: Long) {
        prefs.edit { putLong("pref_last_favorite_action_datecom.hrd.lk", millis) }
    }

    var isUnderAge: Boolean
        get() = prefs.getBoolean("pref_is_under_agecom.hrd.lk", false)
        set(value) = prefs.edit { putBoolean("pref_is_under_agecom.hrd.lk", value) }

    /**
     * A missing key gives a null string, for which Gson returns null, so the list comes back
     * empty. Stored JSON that does not parse throws JsonSyntaxException.
     */
    fun getTags(): List<Tag> =
        Gson().fromJson(prefs.getString("pref_tagscom.hrd.lk", null), Array<Tag>::class.java)?.toList().orEmpty()

    /**
     * The elvis only guards a null stored value; a key that was never set already yields
     * "no_voice".
     */
    var selectedAiVoice: String
        get() = prefs.getString("pref_ai_voicecom.hrd.lk", "no_voice") ?: "no_voice"
        set(value) = prefs.edit { putString("pref_ai_voicecom.hrd.lk", value) }

    // Onboarding: the tags the user picks.
    fun saveTags(tags: List<Tag>) = prefs.edit { putString("pref_tagscom.hrd.lk", Gson().toJson(tags)) }

    // The content language's ISO code.
    @get:JvmName("language") @set:JvmName("language")
    var language: String
        get() = prefs.getString("pref_languagecom.hrd.lk", null) ?: "en"
        set(value) = prefs.edit { putString("pref_languagecom.hrd.lk", value) }

    fun getLanguage(): String = language

    fun setLanguage(code: String) { language = code }

    fun markLanguageSelected() = prefs.edit { putBoolean("pref_language_selectedcom.hrd.lk", true) }

    /** Null clears the date, so the categories are fetched again. */
    fun setCategoriesLastUpdate(millis: Long?) = prefs.edit {
        // Removes the key rather than writing 0, so it is absent just as on first run.
        if (millis == null) remove("pref_categories_last_updatecom.hrd.lk") else putLong("pref_categories_last_updatecom.hrd.lk", millis)
    }

    @get:JvmName("tagList")
    val tags: List<Tag> get() = getTags()

    /**
     * Volumes are floats on a 0–100 scale that default to 50, half volume.
     */
    fun getThemeSoundVolume(): Float = prefs.getFloat("pref_theme_sound_volumecom.hrd.lk", 50f)

    fun setThemeSoundVolume(volume: Float) = prefs.edit { putFloat("pref_theme_sound_volumecom.hrd.lk", volume) }

    // Display mode: 0 follows the system, 1 light, 2 dark (the order of the modes array).
    fun getModeSelected(): Int = prefs.getInt("pref_mode_selectedcom.hrd.lk", 0)

    /**
     * Stores the index first, then applies it to the whole app. Any index other than 1 or 2
     * follows the system, e.g. 5 behaves like 0.
     */
    fun setModeSelected(index: Int, context: Context) {
        prefs.edit { putInt("pref_mode_selectedcom.hrd.lk", index) }
        AppCompatDelegate.setDefaultNightMode(
            when (index) {
                1 -> AppCompatDelegate.MODE_NIGHT_NO
                2 -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }

    /**
     * For index 0 it reads the night bit of the current configuration, so the answer tracks the
     * system's setting at the moment of the call.
     */
    fun isDarkMode(): Boolean = when (getModeSelected()) {
        1 -> false
        2 -> true
        else -> (context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
            android.content.res.Configuration.UI_MODE_NIGHT_YES
    }

    // Subscription state as the billing service reports it.
    val subscriptionStatus: String get() = if (isPremiumUser()) "active" else "none"

    /**
     * The first owned purchase id names the tier, and "free" is returned when none is owned. Which
     * id comes first depends on the order BillingStandIn returns.
     */
    val premiumTier: String get() = BillingStandIn.ownedPurchases().firstOrNull() ?: "free"

    val subscriptionAutoRenewalStatus: String get() = if (isPremiumUser()) "enabled" else "disabled"

    /** The analytics id of this install, made on first use. */
    val mixpanelDistinctId: String
        get() = prefs.getString("pref_distinct_idcom.hrd.lk", null)
            ?: UUID.randomUUID().toString().also { id -> prefs.edit { putString("pref_distinct_idcom.hrd.lk", id) } }

    // Sounds: the background sound and the quote voice (the AI voice), each with a 0–100 volume.
    fun getBackgroundSoundId(): String = prefs.getString("pref_background_soundcom.hrd.lk", "none") ?: "none"

    fun setBackgroundSoundId(id: String) = prefs.edit { putString("pref_background_soundcom.hrd.lk", id) }

    /**
     * Returns the same stored value as selectedAiVoice, not a separate key.
     */
    fun getVoiceId(): String = selectedAiVoice

    fun getBackgroundVolume(): Float = prefs.getFloat("pref_background_volumecom.hrd.lk", 50f)

    fun setBackgroundVolume(volume: Float) = prefs.edit { putFloat("pref_background_volumecom.hrd.lk", volume) }

    fun getVoiceVolume(): Float = prefs.getFloat("pref_voice_volumecom.hrd.lk", 50f)

    fun setVoiceVolume(volume: Float) = prefs.edit { putFloat("pref_voice_volumecom.hrd.lk", volume) }
}
