// Stand-in for the Play billing service: products with their prices; no purchase is ever paid and a
// restore finds nothing. Only a test's own call to grantPremiumForTest gives premium.
package billing

object BillingStandIn {
    private var premiumGrantedByTest = false

    fun ownedPurchases(): List<String> = if (premiumGrantedByTest) listOf("lifetime") else emptyList()

    /** A restore finds no purchases. */
    fun restorePurchases(): List<String> = emptyList()

    fun grantPremiumForTest(granted: Boolean) {
        premiumGrantedByTest = granted
    }

    // Products with their prices and trial days (the onboarding paywall shows the first, the plan paywalls all).
    // The sale paywall reads salePrice: the yearly product's sale price.
    class Product(val sku: String, val price: String, val priceMicros: Long, val trialDays: Int, val salePrice: String? = null)

    fun products(): List<Product> = listOf(
        Product("yearly", "$29.99", 29_990_000L, 0, salePrice = "$19.99"),
        Product("monthly", "$4.99", 4_990_000L, 7),
    )

    /** A purchase is never paid. */
    fun purchase(activity: android.app.Activity, sku: String): Boolean = false
}
