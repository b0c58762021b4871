/*
 * Wraps the app's shared preferences as small settings reads and writes, each under its own fixed
 * key. It also answers a few locale questions from Locale.getDefault(). Premium status and the
 * watermark state come from SettingsManager, while the ad and cross-promotion configs are rebuilt
 * in code on each call. ScreenTracker, beside it, turns screen and sheet visibility into analytics
 * events through AnalyticsManager.
 */
package com.velmerel.managers

import android.content.SharedPreferences
import android.text.TextUtils
import android.view.View
import java.util.Locale
import androidx.core.content.edit
import com.velmerel.model.AdConfig
import com.velmerel.model.AdPlacement
import com.velmerel.model.AdType
import com.velmerel.model.CrossPromotionConfig
import com.velmerel.model.FirebaseAd
import util.PreferenceStore

/**
 * A general settings store, despite its name: storedLanguage/storeLanguage keep the date of the last
 * paywall visit.
 */
object AppLanguage {
    /**
     * Looked up on every access rather than held, so each read goes through
     * ServiceLocator.context.
     */
    private val prefs: SharedPreferences get() = PreferenceStore.sharedPreferences(ServiceLocator.context)

    fun isPremium(): Boolean = SettingsManager.isPremiumUser()

    fun isOnboardingDone(): Boolean = prefs.getBoolean("pref_onboarding_donecom.hrd.lk", false)

    fun setOnboardingDone() = prefs.edit { putBoolean("pref_onboarding_donecom.hrd.lk", true) }

    /** A date string (DateUtils.today()), the first visit or the last paywall shown. */
    fun storedLanguage(): String? = prefs.getString("pref_stored_languagecom.hrd.lk", null)

    fun storeLanguage(value: String) = prefs.edit { putString("pref_stored_languagecom.hrd.lk", value) }

    /** How many times the sale paywall was shown. */
    var saleCounter: Int
        get() = prefs.getInt("pref_sale_counter", 0)
        set(value) = prefs.edit { putInt("pref_sale_counter", value) }

    /**
     * Lets callers written against a singleton getter reach the object itself.
     */
    val instance: AppLanguage get() = this

    /** The ad waterfalls; remote config sends none, so the app's own: the network's native ad, else a house ad. */
    fun adConfig(): AdConfig = AdConfig(AdPlacement(listOf(FirebaseAd("read_quotes_native", "Read Quotes Native", AdType.admob), FirebaseAd(null, null, AdType.random))))

    /** No house ads are weighted by remote config, so the rotation of AdPreferences picks them. */
    fun crossPromotionConfig(): CrossPromotionConfig = CrossPromotionConfig(null)

    fun setAdShowCount(count: Int) = prefs.edit { putInt("pref_ad_show_countcom.hrd.lk", count) }

    /** Premium users leave the paywall without the exit confirmation. */
    fun shouldSkipConfirm(): Boolean = isPremium()

    /** The navigation layout the user chose. */
    fun setNewNavigation(screen: screens.Screen) = prefs.edit { putString("pref_navigationcom.hrd.lk", screen.name) }
    // Share flow: the language the quote is drawn in, and the watermark setting.
    fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    /**
     * True whenever the default locale names any language; Locale.ROOT, with its empty language,
     * gives false.
     */
    fun isLanguageSet(): Boolean = Locale.getDefault().language.isNotEmpty()

    fun isEnglish(): Boolean = Locale.getDefault().language == "en"

    /** The app's texts exist in English only. */
    fun isTranslated(): Boolean = Locale.getDefault().language == "en"

    /** Only a subscriber may turn the watermark off. */
    fun readWatermarkSetting(): Boolean = isPremium()

    /**
     * Reads the watermark state from SettingsManager rather than from these preferences.
     */
    fun isWatermarkEnabled(): Boolean = SettingsManager.isWatermarkEnabled()

    fun setWatermarkEnabled(enabled: Boolean) = prefs.edit { putBoolean("pref_watermark_enabledcom.hrd.lk", enabled) }
}

/** Screen-view analytics. */
object ScreenTracker {
    /**
     * Every screen goes under one "Screen View" event, with its name in the "Screen" property.
     */
    fun trackScreen(name: String) = AnalyticsManager.logEvent("Screen View", "Screen" to name)

    /** A sheet or dialog came up over the current screen. */
    fun notifyScreenDidAppear() = AnalyticsManager.logEvent("Screen Did Appear")

    fun notifyScreenDidDisappear() = AnalyticsManager.logEvent("Screen Did Disappear")
    /**
     * Here the given name itself becomes the event, sent with the properties as they are.
     */
    fun trackScreen(activity: android.app.Activity, name: String, properties: Map<String, String>) =
        AnalyticsManager.logEvent(name, properties)
}
