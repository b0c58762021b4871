package com.velmerel.managers

import android.util.Log

/** The app's analytics entry point (minimal: what the welcome screen calls); events go to the log. */
object AnalyticsManager {
    fun trackEvent(event: String) {
        Log.i("Analytics", event)
    }
}
