/*
 * Intent extra keys for starting ComposeMainActivity and for passing on a special offer's source,
 * plus the analytics event for a system back.
 */
package utils

import android.app.Activity
import com.velmerel.managers.AnalyticsManager

/** Keys of the extras ComposeMainActivity is started with, and of the source extras the special-offer screens pass on
 * (the same keys as helpers.IntentExtras). */
object Constants {
    const val EXTRA_START_DESTINATION = "extra_start_destination"
    const val EXTRA_GRAPH_ROUTE = "extra_graph_route"
    /**
     * These four keys are aliases of helpers.IntentExtras strings, so a writer using either name
     * reaches the same extra.
     */
    const val EXTRA_SOURCE = helpers.IntentExtras.SOURCE_TAG
    const val EXTRA_SOURCE_SCREEN = helpers.IntentExtras.SOURCE_SCREEN
    const val EXTRA_SOURCE_ITEM = helpers.IntentExtras.SOURCE_DETAIL
    const val EXTRA_SOURCE_EXTRA = helpers.IntentExtras.SOURCE_EXTRA
}

/** Records the system back that leaves [activity]. */
fun handleBackNavigation(activity: Activity) = AnalyticsManager.logEvent("Back Pressed", "Screen" to activity.javaClass.simpleName)
