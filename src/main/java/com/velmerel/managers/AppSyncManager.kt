package com.velmerel.managers

import K9.RestoreResult
import billing.BillingStandIn

/** Purchases restored through the billing service. */
object AppSyncManager {
    suspend fun restorePurchase(origin: String): RestoreResult<List<String>> =
        runCatching { BillingStandIn.restorePurchases() }
            .fold({ RestoreResult.Success(it) }, { RestoreResult.Error(it) })
}
