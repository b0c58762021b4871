// Stand-in for the billing library's product, restore-result and entitlement types.
package K9

class Product(val sku: String, val price: String)

sealed class RestoreResult<out T> {
    class Success<T>(val value: T) : RestoreResult<T>()
    class Error(val error: Throwable) : RestoreResult<Nothing>()
}

object PremiumStatus {
    /** Active when the purchases hold any entitlement. */
    fun isActive(value: List<String>): Boolean = value.isNotEmpty()
}
