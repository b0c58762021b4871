/*
 * Logs a fixed analytics event name for each theme editor button that opens a picker, through the
 * AnalyticsManager passed in.
 */
package tracking

import com.velmerel.managers.AnalyticsManager

/** The theme editor's buttons that open a picker. */
enum class ThemeEditorEvent(val eventName: String) {
    FontList("Theme Editor - Font list tapped"),
    Color("Theme Editor - Text color picker tapped"),
    ShadowColor("Theme Editor - Shadow color picker tapped"),
    Font("Theme Editor - Font picker tapped"),
    BackgroundColor("Theme Editor - Background color picker tapped"),
}

object ThemeEditorTracker {
    fun track(analytics: AnalyticsManager, event: ThemeEditorEvent) = analytics.logEvent(event.eventName)

    /**
     * trackEvent logs exactly what track logs.
     */
    fun trackEvent(analytics: AnalyticsManager, event: ThemeEditorEvent) = track(analytics, event)
}
