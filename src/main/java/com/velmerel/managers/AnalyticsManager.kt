/*
 * Gathers the app's analytics vocabulary and forwards every event to AnalyticsBackend.send. Most
 * methods are aliases that reduce to one of three logEvent overloads: a name alone, a name with
 * vararg pairs turned into a map, or a name with a map. Each event name reaches the backend
 * exactly as given. Nested objects hold the event and type names for bottom sheets and the
 * tired-of-ads prompt, and a few helpers build fixed property maps for quotes, shares, searches
 * and screen closes.
 */
package com.velmerel.managers

import analytics.AnalyticsBackend
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote

/** Hands the app's analytics events to the analytics service. */
object AnalyticsManager {
    /** The bottom sheets' events; each is sent with the sheet's type. */
    object Events {
        /**
         * Several differently named functions return the same strings, so each of the primary,
         * secondary, viewed and dismissed events reaches the backend under one name, whichever
         * alias a sheet calls.
         */
        fun primaryEvent() = "Bottom Sheet Primary Tapped"
        fun primaryClicked() = primaryEvent()
        fun confirmEvent() = primaryEvent()
        fun buttonClicked() = primaryEvent()
        fun secondaryEvent() = "Bottom Sheet Secondary Tapped"
        fun secondaryClicked() = secondaryEvent()
        fun tertiaryClicked() = "Bottom Sheet Tertiary Tapped"
        fun tapEvent() = "Bottom Sheet Image Tapped"
        fun logOnlyEvent() = "Bottom Sheet Viewed"
        fun sheetShown() = logOnlyEvent()
        fun dismissed() = "Bottom Sheet Dismissed"
        fun dismissEvent() = dismissed()
        fun sheetDismissed() = dismissed()
        fun congratulationsType() = "Congratulations"
        fun dailyRemindersType() = "Daily Reminders"
        fun addToCollectionType() = "Add To Collection"
        fun batteryType() = "Battery Optimization"
        fun shareQuoteSource() = "Share Quote"
        fun newNavigationSource() = "New Navigation"
        fun sourceScreen() = "New Categories"
        fun downloadAppType() = "Download App"
        fun moodUpdateType() = "Mood Update"
        /**
         * Unlike the functions above, these sounds-sheet names are constants, usable wherever a
         * compile-time value is required.
         */
        const val soundsSheetOpened = "Bottom Sheet Sounds - Opened"
        const val soundsSheetClosed = "Bottom Sheet Sounds - Closed"
        const val backgroundSoundTapped = "Bottom Sheet Sounds - Background Sound Tapped"
        const val voiceTapped = "Bottom Sheet Sounds - Voice Tapped"
        // The progress-goal sheet.
        fun goalSheetEvent() = "Bottom Sheet - Closed"
        fun goalSheetOrigin() = "Progress Goal"
        fun goalSheetType() = "Drag to close"
    }

    /** The same vocabulary, as some sheets name it. */
    val Event: Events get() = Events

    /**
     * Event names for the tired-of-ads prompt, plus its type name.
     */
    object TiredOfAds {
        const val upgrade = "Tired Of Ads - Upgrade Tapped"
        const val viewed = "Tired Of Ads - Viewed"
        const val notNow = "Tired Of Ads - Not Now Tapped"
        const val type = "Tired Of Ads"
    }

    fun logEvent(name: String) = AnalyticsBackend.send(name)

    /**
     * toMap keeps the last value when a key repeats, and null values are passed on as they are.
     */
    fun logEvent(name: String, vararg properties: Pair<String, Any?>) = AnalyticsBackend.send(name, properties.toMap())

    fun logEvent(eventName: String, params: Map<String, Any?>) = AnalyticsBackend.send(eventName, params)

    fun trackEvent(name: String, properties: Map<String, Any?> = emptyMap()) = AnalyticsBackend.send(name, properties)

    // Onboarding: the verbs its screens use.
    fun log(name: String) = logEvent(name)

    fun trackThemeSelected(theme: com.velmerel.model.Theme) = logEvent("Theme Selected", "Theme" to theme.name)

    fun sendEvent(name: String, vararg properties: Pair<String, Any?>) = logEvent(name, properties.toMap())

    fun trackEvent(name: String, vararg properties: Pair<String, Any?>) = trackEvent(name, properties.toMap())

    /**
     * The error text goes under the lowercase "error" key, while the four-argument logError uses
     * "Message".
     */
    fun logError(name: String, error: String) = logEvent(name, "error" to error)

    fun setUserProperty(property: Pair<String, String>) = setUserProperties(property)

    /**
     * All the pairs go out together as one event named "User Properties"; setUserProperty sends a
     * single pair the same way.
     */
    fun setUserProperties(vararg properties: Pair<String, String>) = AnalyticsBackend.send("User Properties", properties.toMap())

    // Sale paywall.
    fun logScreenEvent(name: String, type: String?, a: String?, b: String?, c: String?, screen: String?, d: String?) =
        logEvent(name, "Type" to type, "Screen" to screen)

    /**
     * The extras come first in the sum, so the From, Message and Screen entries replace any extras
     * with the same keys. A null message is still sent.
     */
    fun logError(from: String, message: String?, screen: String, extras: Map<String, Any>) =
        logEvent("Error", extras + mapOf("From" to from, "Message" to message, "Screen" to screen))

    fun trackEventWithProperty(name: String, property: Pair<String, Any?>) = logEvent(name, property)

    fun trackScreenView(name: String) = logEvent(name)

    /** A screen closed by its own button; the other close names are this one call. */
    fun trackScreenClosed(screen: String) = logEvent("Screen Closed", "Screen" to screen)

    /**
     * This alias, like the four below it, sends the same "Screen Closed" event with the screen
     * name.
     */
    fun trackCloseTapped(screen: String) = trackScreenClosed(screen)

    fun trackClose(screen: String) = trackScreenClosed(screen)

    fun logScreenExit(screen: String) = trackScreenClosed(screen)

    fun logScreenDismissed(screen: String) = trackScreenClosed(screen)

    fun logScreenClose(screen: String) = trackScreenClosed(screen)

    // Quote feed: events on a quote, and leaving a screen.
    fun logQuoteEvent(event: String, quoteText: String, categoryId: String?, themeName: String, extra: String? = null, origin: String) =
        logEvent(event, mapOf("Quote" to quoteText, "Category" to categoryId, "Theme" to themeName, "Extra" to extra, "Origin" to origin))

    /**
     * The event name is built from the screen: "Settings" gives "Settings - Back Tapped", sent
     * with no properties.
     */
    fun logBackPressed(screen: String) = logEvent("$screen - Back Tapped")

    fun logSearch(query: String, resultsCount: Int) = logEvent("Search", mapOf("Query" to query, "Results" to resultsCount))

    fun logDetailedEvent(name: String, type: String?, a: String?, b: String?, c: String?, screen: String?, d: String?) =
        logScreenEvent(name, type, a, b, c, screen, d)

    fun logEventWithProperties(name: String, property: Pair<String, Any?>) = logEvent(name, property)

    fun trackEventWithProperties(name: String, properties: Map<String, Any?>) = logEvent(name, properties)

    fun sendEvent(name: String, properties: Map<String, Any?>) = logEvent(name, properties)

    fun logEventWithParam(name: String, param: Pair<String, Any?>) = logEvent(name, param)

    fun logEventWithParams(name: String, params: Map<String, Any?>) = logEvent(name, params)

    // Share flow.
    fun logEvent(name: String, quote: UserQuote, fromScreen: String, themeName: String, eventSource: String): Unit =
        logEvent(name, "Quote Id" to quote.id, "From Screen" to fromScreen, "Theme" to themeName, "Source" to eventSource)

    /**
     * Sends the theme name and the quote's id, not its text, along with the package the quote is
     * shared to.
     */
    fun logShare(theme: Theme, packageName: String, quote: UserQuote, origin: String, screen: String) =
        logEvent("Share", "Theme" to theme.name, "Package" to packageName, "Quote Id" to quote.id, "Origin" to origin, "Screen" to screen)

    /**
     * The action's name is appended to the event name, so CLOSE gives "Share Dialog CLOSE", and
     * each property value is sent as its enum name.
     */
    fun track(action: ShareAction, properties: Map<String, ShareAction>) =
        logEvent("Share Dialog ${action.name}", properties.mapValues { it.value.name })

    /**
     * The share dialog's actions; their names appear verbatim in event names and property values.
     */
    enum class ShareAction { LOG, DISMISS, CLOSE, SHARE_FLOW }
}

/**
 * A top-level shortcut that logs one property without naming AnalyticsManager.
 */
fun logEvent(name: String, property: Pair<String, Any?>) = AnalyticsManager.logEvent(name, property)
