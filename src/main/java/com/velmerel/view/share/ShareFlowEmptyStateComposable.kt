/*
 * Shows the share dialog as a navigation destination and ends the share flow from either of its
 * buttons. Showing the dialog logs through ShareFlowLogAction. The action button tracks a dismiss
 * and the confirm callback tracks a close, each tagged with the share flow type, and both then
 * finish the activity.
 */
package com.velmerel.view.share

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.velmerel.managers.AnalyticsManager
import components.ShareDialog
import icons.DialogIcons
import com.velmerel.R.string as Strings

internal fun shareFlowEmptyStateComposable(
    activity: ShareFlowActivity
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ShareDialog(
        icon = DialogIcons.share(),
        title = stringResource(id = Strings.shareDialogTitle),
        description = stringResource(id = Strings.shareDialogDescription),
        action = stringResource(id = Strings.shareDialogAction) to {
            AnalyticsManager.track(
                AnalyticsManager.ShareAction.DISMISS,
                mapOf("type" to AnalyticsManager.ShareAction.SHARE_FLOW)
            )
            // Both exits finish the activity, so neither button leaves the user on this
            // destination.
            activity.finish()
        },
        onShow = ShareFlowLogAction,
        onConfirm = {
            AnalyticsManager.track(
                AnalyticsManager.ShareAction.CLOSE,
                mapOf("type" to AnalyticsManager.ShareAction.SHARE_FLOW)
            )
            activity.finish()
        }
    )
}
