package utils

import android.app.Activity
import com.velmerel.managers.AnalyticsManager

/** Keys of the extras ComposeMainActivity is started with. */
object Constants {
    const val EXTRA_START_DESTINATION = "extra_start_destination"
    const val EXTRA_GRAPH_ROUTE = "extra_graph_route"
}

/** Records the system back that leaves [activity]. */
fun handleBackNavigation(activity: Activity) = AnalyticsManager.logEvent("Back Pressed", "Screen" to activity.javaClass.simpleName)
