/*
 * Helpers for activity results and launches: checking for RESULT_OK, starting an intent through a
 * result launcher, testing values for null or loaded, logging screen events, and finding the
 * activity behind a context.
 */
package utils

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher

/** The key of the plan a paywall hands back with RESULT_OK. */
const val EXTRA_PREMIUM_RESULT = IntentExtras.PREMIUM_RESULT

fun isResultOk(result: ActivityResult): Boolean = result.resultCode == Activity.RESULT_OK

/**
 * Without its own JVM name, this extension and the top-level isResultOk would both compile to a
 * static isResultOk(ActivityResult), and the two would clash.
 */
@JvmName("isResultOkExtension")
fun ActivityResult.isResultOk(): Boolean = isResultOk(this)

/** Starts [intent] from [activity] for its result. */
fun launchForResult(launcher: ActivityResultLauncher<Intent>, activity: Activity, intent: Intent) = launcher.launch(intent)

fun ActivityResultLauncher<Intent>.launchIntent(activity: Activity, intent: Intent) = launchForResult(this, activity, intent)

/**
 * Calling it with no arguments also gives true.
 */
fun allNotNull(vararg values: Any?): Boolean = values.all { it != null }

/** True when every one of the load states reports loaded. */
fun allLoaded(states: Array<*>): Boolean = states.all { it == true }

/** A screen view with its properties. */
fun trackScreenEvent(activity: Activity, screen: String, properties: Map<String, String>) =
    com.velmerel.managers.AnalyticsManager.logEvent(screen, properties)

/** The activity this context belongs to. */
inline fun <reified T : Activity> android.content.Context.findActivity(): T {
    // Walks down the wrapper chain: a ContextThemeWrapper around an activity is unwrapped once. A
    // context that is not a ContextWrapper ends the search with the exception.
    var context = this
    while (context is android.content.ContextWrapper) {
        if (context is T) return context
        context = context.baseContext
    }
    throw IllegalStateException("No activity found")
}
