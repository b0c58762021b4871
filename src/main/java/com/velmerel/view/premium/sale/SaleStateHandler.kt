/*
 * Turns the purchase outcome event in the sale UI state into user feedback: Purchased, Failed and
 * Restored each show their own message in the message bar, and Purchased and Restored also close
 * the activity; any other or null event does nothing.
 */
package com.velmerel.view.premium.sale

import billing.PurchaseResult
import com.velmerel.managers.SnackbarEvent as MessageBarData
import com.velmerel.managers.SnackbarManager as MessageBarState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.velmerel.R
import model.SalePremiumUiState as PremiumSaleState

internal fun saleStateHandler(scope: CoroutineScope, state: PremiumSaleState, snackbarState: MessageBarState, activity: PremiumSaleActivity) {
    val event = state.event()?.content()
    when (event) {
        PurchaseResult.Purchased -> {
            scope.launch { snackbarState.show(MessageBarData.Text(activity.getString(R.string.purchased_message))) }
            // Launched separately from the message so that the one-second wait before finishing
            // the screen does not depend on how long show() takes.
            scope.launch { delay(1000); activity.finishScreen(activity) }
        }
        PurchaseResult.Failed -> {
            scope.launch { snackbarState.show(MessageBarData.Text(activity.getString(R.string.failed_message))) }
        }
        PurchaseResult.Restored -> {
            scope.launch { snackbarState.show(MessageBarData.Text(activity.getString(R.string.restored_message))) }
            scope.launch { delay(1000); activity.finishScreen(activity) }
        }
        else -> Unit
    }
}
