/*
 * Routes purchases through BillingStandIn. startPurchase hands the product list straight to a
 * PriceListener. purchase turns the store's boolean result into one PurchaseEvent and sends it to
 * every registered PurchaseListener. restore answers through a one-off callback instead of the
 * listeners.
 */
package com.velmerel.managers

import android.app.Activity
import billing.BillingStandIn
import billing.PriceListener
import billing.PurchaseEvent
import billing.PurchaseListener
import billing.PurchaseOutcome
import billing.PurchaseResultListener
import billing.PurchaseType

enum class PurchaseStore { RevenueCat, GooglePlay }

/** Purchases through the billing service: prices to a price listener, purchase events to the registered listeners. */
object PurchaseManager {
    /**
     * A plain list: delivery follows registration order, a listener added twice is called twice,
     * and -= removes only one occurrence.
     */
    private val listeners = mutableListOf<PurchaseListener>()

    /** Connects to the store and hands the products with their prices to [listener]. */
    fun startPurchase(activity: Activity, listener: PriceListener) = listener.onPrices(BillingStandIn.products())

    fun registerListener(listener: PurchaseListener) {
        listeners += listener
    }

    fun unregisterListener(listener: PurchaseListener) {
        listeners -= listener
    }

    /** Buys [sku]; an unpaid purchase is reported to the listeners as a store error. */
    fun purchase(activity: Activity, sku: String) {
        val event = if (BillingStandIn.purchase(activity, sku)) PurchaseEvent.Success(listOf(sku))
        else PurchaseEvent.Error(PurchaseStore.GooglePlay, "Purchase not completed")
        // Iterates over a copy, so a listener that unregisters itself inside onEvent does not
        // disturb the loop.
        listeners.toList().forEach { it.onEvent(event) }
    }

    fun restore(activity: Activity, restore: Boolean, onResult: PurchaseResultListener) {
        val found = BillingStandIn.restorePurchases().isNotEmpty()
        onResult.onResult(if (found) PurchaseOutcome.Success(PurchaseType.Restored) else PurchaseOutcome.Failure)
    }
}
