/*
 * Watches the media store for images while a composable is shown, and starts activities with a
 * slide-in animation.
 */
package utils

import android.app.Activity
import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

/** Calls onScreenshot when an image (a screenshot) is added to the media store while the screen shows. */
@Composable
fun ScreenshotListener(tag: String, onScreenshot: () -> Unit) {
    val context = LocalContext.current
    // Holding the latest lambda lets a recomposition change onScreenshot without registering the
    // observer again.
    val callback = rememberUpdatedState(onScreenshot)
    // Keyed on tag: a new tag unregisters the old observer and registers a fresh one.
    DisposableEffect(tag) {
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) = callback.value()
        }
        // Passing true also covers every image row under the collection. Any change notification
        // there fires the callback on the main thread.
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
        onDispose { context.contentResolver.unregisterContentObserver(observer) }
    }
}

/** Starts a screen that slides in. */
fun ActivityResultLauncher<Intent>.launchWithAnimation(activity: Activity, intent: Intent) {
    launch(intent)
    @Suppress("DEPRECATION")
    activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out)
}
