/*
 * Callable that finishes the share activity whenever it is invoked.
 */
package com.velmerel.view.share

class CloseAction(private val activity: ShareFlowActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
