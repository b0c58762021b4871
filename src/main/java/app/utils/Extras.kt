/*
 * Shared extra keys, resource lookups and launch helpers for the topic screens.
 */
package app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import com.google.gson.Gson
import com.velmerel.R
import com.velmerel.model.Category

/** Keys of the extras the topic screens pass on. */
object Extras {
    const val CATEGORY = "category"
    const val SELECTED_TOPICS = "selected_topics"
    const val PREMIUM_ORIGIN = "premium_origin"
    const val PREMIUM_PLACEMENT = "premium_placement"
    const val PREMIUM_OFFER = "premium_offer"
    const val SPECIAL_TOPIC = "special_topic"
    const val EXTRA_COLLECTION = "extra_collection"
}

/** A drawable's id by name, 0 when there is none. */
fun Context.drawableResId(name: String): Int = resources.getIdentifier(name, "drawable", packageName)

/**
 * True only for RESULT_OK; a cancelled or custom result code gives false.
 */
fun ActivityResult.isResultOk(): Boolean = resultCode == Activity.RESULT_OK

/** Starts a screen that slides in from the right. */
fun ActivityResultLauncher<Intent>.launchFromRight(activity: Activity, intent: Intent) {
    // The transition override has to follow the start call to apply to it; here the new screen
    // uses slide_in_left and the current one uses fade_out.
    launch(intent)
    @Suppress("DEPRECATION")
    activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out)
}

/** Starts a screen that comes up from the bottom. */
fun ActivityResultLauncher<Intent>.launchFromBottom(activity: Activity, intent: Intent) {
    // Same order as launchFromRight, with fade_in and fade_out.
    launch(intent)
    @Suppress("DEPRECATION")
    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
}

/**
 * Defaults to the plural word.
 */
@StringRes
fun quoteWordRes(plural: Boolean = true): Int = if (plural) R.string.quote_word_plural else R.string.quote_word_singular

/**
 * Serialises with a new Gson on each call, reading the fields by reflection.
 */
fun List<Category>.toJson(): String = Gson().toJson(this)
