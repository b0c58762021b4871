package com.velmerel.managers

import analytics.AnalyticsBackend

/** Second name the managers use for the analytics service. */
object Analytics {
    fun logEvent(name: String) = AnalyticsBackend.send(name)

    fun logEvent(event: String, params: Map<String, Any>) = AnalyticsBackend.send(event, params)

    fun trackThemeSaved(theme: com.velmerel.model.Theme) = AnalyticsBackend.send("Theme Editor - Theme saved", mapOf("Theme" to theme.name))

    /** The theme editor's leave-dialog events. */
    object Event {
        const val THEME_EDITOR = "Theme Editor"
        const val THEME_EDITOR_LEAVE_WITHOUT_SAVED = "Theme Editor - Leave without saving"
        const val KEEP_EDITING = "Theme Editor - Keep editing"
        const val THEME_EDITOR_LEAVE_DIALOG_SHOWN = "Theme Editor - Leave dialog shown"
        const val THEME_EDITOR_LEAVE_DIALOG_DISMISSED = "Theme Editor - Leave dialog dismissed"
    }

    fun logEventWithProperty(name: String, property: Pair<String, String?>) = AnalyticsBackend.send(name, mapOf(property))

    fun logEventWithProperties(name: String, properties: Map<String, Any>) = AnalyticsBackend.send(name, properties)

    fun log(name: String, property: Pair<String, String>) = AnalyticsBackend.send(name, mapOf(property))

    fun updateFavorites(actionCount: Int, totalFavorites: Int) =
        AnalyticsBackend.send("User Property", mapOf("Favorites Actions" to actionCount, "Favorites" to totalFavorites))
}
