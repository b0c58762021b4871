/*
 * Looks up products in the billing service's list by SKU. first throws NoSuchElementException when
 * no product matches, so every method here expects a known product id.
 */
package com.velmerel.managers

import android.content.Context
import billing.BillingStandIn
import com.velmerel.R

/** Prices and trial days of the store's products, by product id. */
object PriceFormatter {
    private fun product(productId: String) = BillingStandIn.products().first { it.sku == productId }

    fun parseTrialDays(productId: String): Int = product(productId).trialDays

    fun formatYearPrice(productId: String): String = product(productId).price

    /** The sale price of the sale product (its regular price when it has no sale). */
    fun salePrice(context: Context): String = product(context.getString(R.string.sale_product_id)).let { it.salePrice ?: it.price }
}
