/*
 * Shows a short toast with ServiceLocator's context; send only calls show, so the two behave the
 * same.
 */
package com.velmerel.managers

import android.widget.Toast

data class ToastMessage(val text: String)

/** The app-wide toast: shows a message after its screen has closed. */
object ToastManager {
    fun show(message: ToastMessage) = Toast.makeText(ServiceLocator.context, message.text, Toast.LENGTH_SHORT).show()

    fun send(message: ToastMessage) = show(message)
}
