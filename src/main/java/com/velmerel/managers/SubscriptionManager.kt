/*
 * Caches the premium state: it holds the value read when the object is first used, then whatever
 * refresh sets, so it can lag BillingStandIn until refresh runs.
 */
package com.velmerel.managers

import billing.BillingStandIn

/** The subscription state: premium only with an entitlement the billing service reports at the last refresh. */
object SubscriptionManager {
    var isPremium: Boolean = SettingsManager.isPremiumUser()
        private set

    /** Asks the billing service for the entitlements again. */
    fun refresh() {
        isPremium = BillingStandIn.ownedPurchases().isNotEmpty()
    }
}
