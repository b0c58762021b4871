/*
 * Starts an activity for its result with the platform's fade-in and fade-out animations.
 */
package util

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat

/** Starts a screen for its result with the app's fade transition. */
object FadeTransitionLauncher {
    /**
     * The options carry the enter and exit animations to the result launcher.
     */
    fun launch(launcher: ActivityResultLauncher<Intent>, context: Context, intent: Intent) =
        launcher.launch(intent, ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out))
}
