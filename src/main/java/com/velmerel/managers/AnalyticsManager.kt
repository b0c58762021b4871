package com.velmerel.managers

import analytics.AnalyticsBackend

/** Hands the app's analytics events to the analytics service. */
object AnalyticsManager {
    fun logEvent(name: String) = AnalyticsBackend.send(name)

    fun logEvent(name: String, vararg properties: Pair<String, Any?>) = AnalyticsBackend.send(name, properties.toMap())

    fun logEvent(eventName: String, params: Map<String, Any?>) = AnalyticsBackend.send(eventName, params)

    fun trackEvent(name: String, properties: Map<String, Any?> = emptyMap()) = AnalyticsBackend.send(name, properties)

    // Onboarding: the verbs its screens use.
    fun log(name: String) = logEvent(name)

    fun trackThemeSelected(theme: com.velmerel.model.Theme) = logEvent("Theme Selected", "Theme" to theme.name)

    fun sendEvent(name: String, vararg properties: Pair<String, Any?>) = logEvent(name, properties.toMap())

    fun trackEvent(name: String, vararg properties: Pair<String, Any?>) = trackEvent(name, properties.toMap())

    fun logError(name: String, error: String) = logEvent(name, "error" to error)

    fun setUserProperty(property: Pair<String, String>) = setUserProperties(property)

    fun setUserProperties(vararg properties: Pair<String, String>) = AnalyticsBackend.send("User Properties", properties.toMap())

    // Sale paywall.
    fun logScreenEvent(name: String, type: String?, a: String?, b: String?, c: String?, screen: String?, d: String?) =
        logEvent(name, "Type" to type, "Screen" to screen)

    fun logError(from: String, message: String?, screen: String, extras: Map<String, Any>) =
        logEvent("Error", extras + mapOf("From" to from, "Message" to message, "Screen" to screen))

    fun trackEventWithProperty(name: String, property: Pair<String, Any?>) = logEvent(name, property)

    fun trackScreenView(name: String) = logEvent(name)

    /** A screen closed by its own button; the other close names are this one call. */
    fun trackScreenClosed(screen: String) = logEvent("Screen Closed", "Screen" to screen)

    fun trackCloseTapped(screen: String) = trackScreenClosed(screen)

    fun trackClose(screen: String) = trackScreenClosed(screen)

    fun logScreenExit(screen: String) = trackScreenClosed(screen)

    fun logScreenDismissed(screen: String) = trackScreenClosed(screen)

    fun logScreenClose(screen: String) = trackScreenClosed(screen)
    // Quote feed: events on a quote, and leaving a screen.
    fun logQuoteEvent(event: String, quoteText: String, categoryId: String?, themeName: String, extra: String? = null, origin: String) =
        logEvent(event, mapOf("Quote" to quoteText, "Category" to categoryId, "Theme" to themeName, "Extra" to extra, "Origin" to origin))

    fun logBackPressed(screen: String) = logEvent("$screen - Back Tapped")

    /** Event names and values of the progress-goal sheet. */
    object Events {
        fun goalSheetEvent() = "Bottom Sheet - Closed"

        fun goalSheetOrigin() = "Progress Goal"

        fun goalSheetType() = "Drag to close"
    }
}
