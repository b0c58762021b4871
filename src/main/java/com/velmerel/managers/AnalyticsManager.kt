package com.velmerel.managers

import analytics.AnalyticsBackend

/** Hands the app's analytics events to the analytics service. */
object AnalyticsManager {
    fun logEvent(name: String) = AnalyticsBackend.send(name)

    fun logEvent(name: String, vararg properties: Pair<String, Any?>) = AnalyticsBackend.send(name, properties.toMap())

    fun logEvent(name: String, properties: Map<String, Any?>) = AnalyticsBackend.send(name, properties)

    fun trackEvent(name: String, properties: Map<String, Any?> = emptyMap()) = AnalyticsBackend.send(name, properties)
}
