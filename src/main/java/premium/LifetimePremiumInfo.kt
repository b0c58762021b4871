/*
 * Holds an optional lifetime Product with its price text.
 */
package premium

import K9.Product

data class LifetimePremiumInfo(
    val product: Product? = null,
    val price: String = ""
)
