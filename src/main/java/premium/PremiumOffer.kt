/*
 * Describes a paywall offer's texts and whether it is the yearly or the sale kind, plus a
 * product's displayed price.
 */
package premium

enum class PremiumOfferType { anual, sale }

data class PremiumOffer(
    val title: String,
    val subtitle: String = "",
    val bottom: String = "",
    val center: String = "",
    val type: PremiumOfferType
)

class PremiumProduct(val price: String)
