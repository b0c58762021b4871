/*
 * Exposes the store's products and an optional offer code from saved state, and passes purchase
 * and restore calls to the billing service.
 */
package premiumoptions

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import billing.BillingStandIn
import helpers.IntentExtras

/** The other plans: the store's products, bought or restored through the billing service. */
class PremiumOptionsViewModel(savedState: SavedStateHandle) : ViewModel() {
    /**
     * Read once, when the view model is created.
     */
    val products = BillingStandIn.products()

    /** The offer the sale screen passed on, as a code the user can copy. */
    val offerCode: String? = savedState[IntentExtras.OFFER_ID]

    /** True only when the store reports the purchase paid. */
    fun purchase(activity: Activity, sku: String): Boolean = BillingStandIn.purchase(activity, sku)

    /**
     * True when the store returns at least one restored purchase.
     */
    fun restore(): Boolean = BillingStandIn.restorePurchases().isNotEmpty()
}
