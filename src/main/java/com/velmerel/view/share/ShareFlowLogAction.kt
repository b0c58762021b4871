/*
 * A function object that tracks a share LOG analytics event tagged with the share flow type.
 */
package com.velmerel.view.share

import com.velmerel.managers.AnalyticsManager

internal object ShareFlowLogAction : () -> Unit {
    override fun invoke() {
        AnalyticsManager.track(
            AnalyticsManager.ShareAction.LOG,
            mapOf("type" to AnalyticsManager.ShareAction.SHARE_FLOW)
        )
    }
}
