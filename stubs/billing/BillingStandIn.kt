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
}
