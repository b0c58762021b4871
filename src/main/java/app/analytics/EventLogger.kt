/*
 * Logs app-wide events through AnalyticsManager by each event's string value.
 */
package app.analytics

import com.velmerel.managers.AnalyticsManager

/** The app-wide events logged by name. */
enum class EventName(val value: String) { Favorites("Favorites") }

object EventLogger {
    fun log(name: EventName) = AnalyticsManager.logEvent(name.value)
}
