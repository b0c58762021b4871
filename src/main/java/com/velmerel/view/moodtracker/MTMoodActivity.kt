/*
 * Shows the mood picker. Picking a mood logs it to analytics, reports RESULT_OK and closes.
 * Closing the picker leaves the default RESULT_CANCELED.
 */
package com.velmerel.view.moodtracker

import android.os.Bundle
import androidx.activity.compose.setContent
import app.base.BaseActivity
import app.theme.AppTheme
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.MoodManager
import mood.MoodPicker

/** How the mood tracker was opened. */
object MoodTracker {
    enum class Mode { Create, Edit }
}

/** Checks in a mood: a pick returns RESULT_OK, close returns nothing. */
class MTMoodActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // The picker starts on MoodManager.defaultMood(), and the picked mood's id goes
                // into the analytics event.
                MoodPicker(MoodManager.defaultMood(), onClose = { closeScreen(this) }) { mood ->
                    AnalyticsManager.logEvent("Mood Tracker - Mood Selected", mapOf("Mood" to mood.id))
                    setResult(RESULT_OK)
                    closeScreen(this)
                }
            }
        }
    }
}
