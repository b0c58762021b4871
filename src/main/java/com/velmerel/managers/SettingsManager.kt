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

    fun isPremium(): Boolean = isPremiumUser()

    /** How many times the sale paywall was shown (the count AppLanguage.saleCounter keeps). */
    fun getSaleScreenOpenCount(): Int = AppLanguage.saleCounter

    fun setSaleScreenOpenCount(count: Int) {
        AppLanguage.saleCounter = count
    }

    var newYearSaleOpenCount: Int
        get() = prefs.getInt("pref_new_year_sale_counter", 0)
        set(value) = prefs.edit { putInt("pref_new_year_sale_counter", value) }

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
}
