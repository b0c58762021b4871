/*
 * Carries one launch flag between paywall screens. The flag is read from the hosting activity's
 * intent, and toBundle writes it back into extras under the same key. PremiumUiState holds the
 * store's plans, the selected product id and the last purchase or restore event.
 */
package premium

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import androidx.core.os.bundleOf
import billing.BillingStandIn
import billing.PurchaseResult
import utils.Event
import utils.IntentExtras

/** How a plan paywall was opened: whether closing it opens the home screen. */
data class PremiumParams(val openHomeOnClose: Boolean = false) {
    /**
     * Both accessors return the same flag.
     */
    fun opensHomeOnClose(): Boolean = openHomeOnClose

    fun shouldOpenHome(): Boolean = openHomeOnClose
}

/** The extras that open the next paywall screen the same way. */
fun PremiumParams.toBundle(): Bundle = bundleOf(IntentExtras.OPEN_HOME_ON_CLOSE to openHomeOnClose)

/**
 * The extension above and this function would compile to the same JVM signature, so this one gets
 * a different JVM name.
 */
@JvmName("paramsToBundle")
fun toBundle(params: PremiumParams): Bundle = params.toBundle()

/** The parameters the hosting activity was started with. */
fun resolveParams(context: Context): PremiumParams {
    // Unwraps ContextWrappers until it reaches an Activity or runs out of wrappers.
    var current = context
    while (current is ContextWrapper && current !is android.app.Activity) current = current.baseContext
    // False when no Activity is found, or when its intent lacks the extra.
    return PremiumParams((current as? android.app.Activity)?.intent?.getBooleanExtra(IntentExtras.OPEN_HOME_ON_CLOSE, false) ?: false)
}

/** The plans a paywall shows, the selected plan's product id and the last purchase or restore result. */
data class PremiumUiState(
    val plans: List<BillingStandIn.Product>,
    val selectedOption: String,
    val purchaseEvent: Event<PurchaseResult>? = null,
) {
    fun selectedProduct(): String = selectedOption

    fun purchaseEvent(): Event<PurchaseResult>? = purchaseEvent
}
