package model

/** What the sale paywall shows: the sale price and the regular price with its billing period. */
data class SalePremiumUiState(val saleProduct: SaleProduct, val regularProduct: RegularProduct) {
    data class SaleProduct(val localizedPrice: String)

    data class RegularProduct(val formattedPrice: String, val billingPeriod: String)
}
