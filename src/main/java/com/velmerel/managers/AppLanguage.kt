package com.velmerel.managers

import android.content.SharedPreferences
import androidx.core.content.edit
import util.PreferenceStore

/**
 * A general settings store, despite its name: storedLanguage/storeLanguage keep the date of the last
 * paywall visit.
 */
object AppLanguage {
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

    /** Premium users leave the paywall without the exit confirmation. */
    fun shouldSkipConfirm(): Boolean = isPremium()

    /** The navigation layout the user chose. */
    fun setNewNavigation(screen: screens.Screen) = prefs.edit { putString("pref_navigationcom.hrd.lk", screen.name) }
}

/** Screen-view analytics. */
object ScreenTracker {
    fun trackScreen(name: String) = AnalyticsManager.logEvent("Screen View", "Screen" to name)

    /** A sheet or dialog came up over the current screen. */
    fun notifyScreenDidAppear() = AnalyticsManager.logEvent("Screen Did Appear")

    fun notifyScreenDidDisappear() = AnalyticsManager.logEvent("Screen Did Disappear")
    fun trackScreen(activity: android.app.Activity, name: String, properties: Map<String, String>) =
        AnalyticsManager.logEvent(name, properties)
}
