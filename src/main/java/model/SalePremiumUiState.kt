/*
 * Holds what the sale paywall renders: both products' prices, a loading flag and an optional
 * one-shot purchase result, with accessor methods for the screen.
 */
package model

import billing.PurchaseResult
import utils.Event

/** What the sale paywall shows: the sale price and the regular price with its billing period. */
data class SalePremiumUiState(
    val saleProduct: SaleProduct,
    val regularProduct: RegularProduct,
    val loading: Boolean = false,
    val event: Event<PurchaseResult>? = null,
) {
    data class SaleProduct(val localizedPrice: String)

    data class RegularProduct(val formattedPrice: String, val billingPeriod: String)

    fun isLoading(): Boolean = loading

    /**
     * The Event can be consumed only once, so the purchase result is handled a single time even
     * when the state is read again.
     */
    fun event(): Event<PurchaseResult>? = event

    /** The store's products and offers arrive with the state, so both report loaded. */
    fun productsState(): Boolean = true

    fun offersState(): Boolean = true
}
