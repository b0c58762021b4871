package utils

import android.app.Activity
import android.content.Intent

/**
 * Starts the app's screens from another screen.
 */
object ActivityNavigator {
    fun launch(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }
}
