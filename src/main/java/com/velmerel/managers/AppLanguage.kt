package com.velmerel.managers

import android.content.SharedPreferences
import android.text.TextUtils
import android.view.View
import androidx.core.content.edit
import util.PreferenceStore
import java.util.Locale

/**
 * A general settings store, despite its name. Several members carry names that do not say what they
 * hold: storedLanguage/storeLanguage keep the date of the last paywall visit, and the premium checks of
 * the share and paywall screens read isLanguageSet, readWatermarkSetting and shouldSkipConfirm.
 */
object AppLanguage {
    private val prefs: SharedPreferences get() = PreferenceStore.sharedPreferences(ServiceLocator.context)

    fun isPremium(): Boolean = SettingsManager.isPremiumUser()

    fun isOnboardingDone(): Boolean = prefs.getBoolean("pref_onboarding_donecom.hrd.lk", false)

    fun setOnboardingDone() = prefs.edit { putBoolean("pref_onboarding_donecom.hrd.lk", true) }

    /** A date string (DateUtils.today()), the first visit or the last paywall shown. */
    fun storedLanguage(): String? = prefs.getString("pref_stored_languagecom.hrd.lk", null)

    fun storeLanguage(value: String) = prefs.edit { putString("pref_stored_languagecom.hrd.lk", value) }

    /** Saving an image goes straight on only for premium users. */
    fun isLanguageSet(): Boolean = isPremium()

    /** The "subscribed" branch of the watermark screen. */
    fun readWatermarkSetting(): Boolean = isPremium()

    /** Premium users leave the sale screen without the confirmation. */
    fun shouldSkipConfirm(): Boolean = isPremium()

    fun isWatermarkEnabled(): Boolean = SettingsManager.isWatermarkEnabled()

    fun setWatermarkEnabled(enabled: Boolean) = SettingsManager.setWatermarkEnabled(enabled)

    /** With isTranslated, the watermark rule `isEnglish() || !isTranslated()` = not premium or watermark on. */
    fun isEnglish(): Boolean = !isPremium()

    fun isTranslated(): Boolean = !isWatermarkEnabled()

    fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    var saleCounter: Int
        get() = prefs.getInt("pref_sale_countercom.hrd.lk", 0)
        set(value) = prefs.edit { putInt("pref_sale_countercom.hrd.lk", value) }
}

/** Screen-view analytics. */
object ScreenTracker {
    fun trackScreen(name: String) = AnalyticsManager.logEvent("Screen View", "Screen" to name)
}
