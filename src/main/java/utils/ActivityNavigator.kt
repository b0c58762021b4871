/*
 * Starts screens, logs back navigation and sets up edge-to-edge windows for activities. Every
 * start goes through launch, which calls startActivity with no options and no result.
 */
package utils

import android.app.Activity
import android.content.Intent
import com.velmerel.view.categories.CategoriesActivity
import com.velmerel.view.quotes.QuotesHomeActivity

/**
 * Starts the app's screens from another screen.
 */
object ActivityNavigator {
    fun openThemes(activity: Activity) = launch(activity, Intent(activity, themepreview.ThemesActivity::class.java))

    /** The screen draws behind the system bars and pads itself by their insets. */
    fun setupSystemBars(activity: Activity) = androidx.core.view.WindowCompat.setDecorFitsSystemWindows(activity.window, false)

    /**
     * Closes the screen without setting a result code.
     */
    fun finishWithResult(activity: Activity) = activity.finish()

    fun handleSystemBack(activity: Activity) = logBack(activity, "System")

    fun handleBackButton(activity: Activity) = logBack(activity, "Button")

    /**
     * Logs the activity's simple class name as the screen, and "System" or "Button" as the source
     * of the back.
     */
    private fun logBack(activity: Activity, origin: String) =
        com.velmerel.managers.AnalyticsManager.logEvent("Back Tapped", "Screen" to activity.javaClass.simpleName, "Origin" to origin)

    /**
     * This is the one place where open, openSearch, openThemes, openHome and openSelector start an
     * activity.
     */
    fun launch(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    /**
     * open and openSearch are the same start under other names.
     */
    fun open(activity: Activity, intent: Intent) = launch(activity, intent)

    fun openSearch(activity: Activity, intent: Intent) = launch(activity, intent)

    /** The home: a running one is brought back, with everything above it closed. */
    fun openHome(activity: Activity) = launch(activity, Intent(activity, QuotesHomeActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))

    /** The categories hub, where a source or category is chosen. */
    fun openSelector(activity: Activity) = launch(activity, Intent(activity, CategoriesActivity::class.java))
}
