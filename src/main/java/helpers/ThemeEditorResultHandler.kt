package helpers

import android.app.Activity
import android.app.ProgressDialog

/** Progress shown while a screen waits for a result. */
object ThemeEditorResultHandler {
    @Suppress("DEPRECATION")
    fun showProgress(activity: Activity, message: String, isCancellable: Boolean): ProgressDialog =
        ProgressDialog.show(activity, null, message, true, isCancellable)
}
