/*
 * Shows an indeterminate ProgressDialog and hides the soft keyboard.
 */
package helpers

import android.app.Activity
import android.app.ProgressDialog
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Progress shown while a screen waits for a result, and the keyboard hidden once a search is done. */
object ThemeEditorResultHandler {
    @Suppress("DEPRECATION")
    fun showProgress(activity: Activity, message: String, isCancellable: Boolean): ProgressDialog =
        ProgressDialog.show(activity, null, message, true, isCancellable)

    fun hideKeyboard(activity: Activity, view: View) {
        // The view supplies its window token. A view that is not attached has no token, and then
        // nothing is hidden.
        activity.getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
