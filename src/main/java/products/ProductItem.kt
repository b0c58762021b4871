/*
 * Holds a product's sku, trial days, and its regular and introductory prices, each also given in
 * micro-units.
 */
package products

data class ProductItem(
    val sku: String,
    val trialDays: Int,
    val value: String,
    val microValue: String,
    val intro: String,
    val microIntro: String
)
