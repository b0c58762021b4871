/*
 * Restores purchases through the billing service and turns a thrown exception into an Error result
 * instead of letting it escape. User properties go to analytics under their enum name, so Gender
 * is sent as "Gender".
 */
package com.velmerel.managers

import K9.RestoreResult
import billing.BillingStandIn

/** Purchases restored through the billing service. */
object AppSyncManager {
    suspend fun restorePurchase(origin: String): RestoreResult<List<String>> =
        runCatching { BillingStandIn.restorePurchases() }
            .fold({ RestoreResult.Success(it) }, { RestoreResult.Error(it) })

    /** A user property, handed to the analytics service under the property's name. */
    fun updateUserProperty(property: Pair<UserProperty, String>) =
        AnalyticsManager.setUserProperty(property.first.name to property.second)
}

enum class UserProperty { Gender }
