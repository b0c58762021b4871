package utils

import android.app.Activity
import android.content.Intent

/**
 * Starts the app's screens from another screen.
 */
object ActivityNavigator {
    fun openThemes(activity: Activity) = launch(activity, Intent(activity, themepreview.ThemesActivity::class.java))

    /** The screen draws behind the system bars and pads itself by their insets. */
    fun setupSystemBars(activity: Activity) = androidx.core.view.WindowCompat.setDecorFitsSystemWindows(activity.window, false)

    fun finishWithResult(activity: Activity) = activity.finish()

    fun handleSystemBack(activity: Activity) = logBack(activity, "System")

    fun handleBackButton(activity: Activity) = logBack(activity, "Button")

    private fun logBack(activity: Activity, origin: String) =
        com.velmerel.managers.AnalyticsManager.logEvent("Back Tapped", "Screen" to activity.javaClass.simpleName, "Origin" to origin)

    fun launch(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }
}
