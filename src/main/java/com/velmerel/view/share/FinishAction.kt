/*
 * Invoking this finishes the given share flow activity and nothing else.
 */
package com.velmerel.view.share

class FinishAction(private val activity: ShareFlowActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
