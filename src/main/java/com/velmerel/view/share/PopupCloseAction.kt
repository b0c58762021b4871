/*
 * Close callback for the share popup; invoking it finishes the activity.
 */
package com.velmerel.view.share

class PopupCloseAction(private val activity: ShareFlowActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
