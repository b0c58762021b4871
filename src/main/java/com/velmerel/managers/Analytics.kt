package com.velmerel.managers

import analytics.AnalyticsBackend

/** Second name the managers use for the analytics service. */
object Analytics {
    fun logEvent(name: String) = AnalyticsBackend.send(name)

    fun logEventWithProperty(name: String, property: Pair<String, String?>) = AnalyticsBackend.send(name, mapOf(property))

    fun logEventWithProperties(name: String, properties: Map<String, Any>) = AnalyticsBackend.send(name, properties)

    fun log(name: String, property: Pair<String, String>) = AnalyticsBackend.send(name, mapOf(property))

    fun updateFavorites(actionCount: Int, totalFavorites: Int) =
        AnalyticsBackend.send("User Property", mapOf("Favorites Actions" to actionCount, "Favorites" to totalFavorites))

    fun trackEvent(name: String, property: Pair<String, Any?>) = AnalyticsBackend.send(name, mapOf(property))

    fun trackScreen(name: String, properties: Map<String, Any?>) = AnalyticsBackend.send(name, properties)
}
