/*
 * Logs a feature's use with the analytics manager, under the event's display name.
 */
package analytics

import com.velmerel.managers.AnalyticsManager

/** Features whose use is counted. */
enum class AnalyticsEvent(val eventName: String) { BackgroundUnsplash("Feature Used - Background Unsplash") }

fun AnalyticsManager.trackFeature(event: AnalyticsEvent) = logEvent(event.eventName)
