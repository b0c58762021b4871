package app.logging

import com.velmerel.managers.AnalyticsManager

/** Records a tracking key and its value with the analytics service. */
fun track(key: String, value: () -> String) = AnalyticsManager.setUserProperty(key to value())
