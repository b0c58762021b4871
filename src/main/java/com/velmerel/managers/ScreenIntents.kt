package com.velmerel.managers

import android.app.Activity
import android.content.Intent

/** Intents of the app's main screens. */
object ScreenIntents {
    /** The app's launcher screen, or null when the app has none. */
    fun mainScreenIntent(activity: Activity): Intent? = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
}
