/*
 * Gives every screen a shared AppCompatActivity base with an optional content-ready hook,
 * edge-to-edge setup and helpers for finishing activities.
 */
package app.base

import android.app.Activity
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the app's screens: an AppCompatActivity, so screens can host fragments and Compose.
 */
open class BaseActivity : AppCompatActivity() {
    /** Called by screens once their content is shown; nothing by default. */
    open fun onContentReady() = Unit

    /** Draws the screen edge to edge; Compose screens apply the insets. */
    fun setupWindow() = enableEdgeToEdge()

    /**
     * These helpers finish the activity passed in, which need not be this one.
     */
    fun finishScreen(activity: Activity) = activity.finish()

    fun finishWithResult(activity: Activity) = activity.finish()

    fun closeScreen(activity: Activity) = activity.finish()

    fun finishWithTransition(activity: Activity) = activity.finish()

    fun exit(activity: Activity) = activity.finish()

    fun finishActivity(activity: Activity) = activity.finish()

    /**
     * Finishes this activity itself; no transition is set here.
     */
    fun finishWithAnimation() = finish()
}
