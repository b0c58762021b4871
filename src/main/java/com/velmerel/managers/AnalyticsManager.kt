package com.velmerel.managers

import analytics.AnalyticsBackend
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote

/** Hands the app's analytics events to the analytics service. */
object AnalyticsManager {
    fun logEvent(name: String) = AnalyticsBackend.send(name)

    fun logEvent(name: String, vararg properties: Pair<String, Any?>) = AnalyticsBackend.send(name, properties.toMap())

    fun logEvent(name: String, properties: Map<String, Any?>) = AnalyticsBackend.send(name, properties)

    fun trackEvent(name: String, properties: Map<String, Any?> = emptyMap()) = AnalyticsBackend.send(name, properties)

    // Onboarding: the verbs its screens use.
    fun log(name: String) = logEvent(name)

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

    // Share flow.
    fun logEvent(name: String, quote: UserQuote, fromScreen: String, themeName: String, eventSource: String) =
        logEvent(name, "Quote Id" to quote.id, "From Screen" to fromScreen, "Theme" to themeName, "Source" to eventSource)

    fun logShare(theme: Theme, packageName: String, quote: UserQuote, origin: String, screen: String) =
        logEvent("Share", "Theme" to theme.name, "Package" to packageName, "Quote Id" to quote.id, "Origin" to origin, "Screen" to screen)

    fun track(action: ShareAction, properties: Map<String, ShareAction>) =
        logEvent("Share Dialog ${action.name}", properties.mapValues { it.value.name })

    enum class ShareAction { LOG, DISMISS, CLOSE, SHARE_FLOW }
}
