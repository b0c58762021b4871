package paywall

/** Where a paywall was opened from, for its analytics. */
data class PaywallSource(val source: String, val metadata: String? = null, val item: String? = null)
