// Stand-in for the billing library's callback and result types (Play billing / RevenueCat), as the sale
// paywall receives them from com.velmerel.managers.PurchaseManager.
package billing

import com.velmerel.managers.PurchaseStore

fun interface PriceListener {
    fun onPrices(products: List<*>?)
}

fun interface PurchaseListener {
    fun onEvent(event: PurchaseEvent)
}

fun interface PurchaseResultListener {
    fun onResult(outcome: PurchaseOutcome)
}

sealed class PurchaseEvent {
    class Success(val products: List<String>) : PurchaseEvent()
    class Error(val store: PurchaseStore, val message: String?) : PurchaseEvent()
}

sealed class PurchaseType {
    object Subscription : PurchaseType()
    object Restored : PurchaseType()
}

sealed class PurchaseOutcome {
    class Success(val type: PurchaseType) : PurchaseOutcome()
    object Failure : PurchaseOutcome()
}

/** What a purchase or restore request came to (pending: Requested; nothing yet: Idle). */
sealed class PurchaseResult {
    object Success : PurchaseResult()
    object Purchased : PurchaseResult()
    object Restored : PurchaseResult()
    object Failed : PurchaseResult()
    object Cancelled : PurchaseResult()
    object Requested : PurchaseResult()
    object Idle : PurchaseResult()
}
