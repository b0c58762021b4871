/*
 * Builds a yes/no exit confirmation from string resources and shows it at once. The answer reaches
 * the caller only through onAnswer, which is not called at all when the dialog is cancelled
 * without a button.
 */
package com.velmerel.managers

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.velmerel.R

/** The app's dialogs. */
object DialogManager {
    /** Asks whether to leave the screen; [onAnswer] gets true for yes, false for no. */
    fun showConfirmDialog(activity: Activity, onAnswer: (Boolean) -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.exit_confirm_title)
            .setMessage(R.string.exit_confirm_message)
            .setPositiveButton(R.string.exit_confirm_yes) { _, _ -> onAnswer(true) }
            .setNegativeButton(R.string.exit_confirm_no) { _, _ -> onAnswer(false) }
            .show()
    }
}
