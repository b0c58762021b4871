/*
 * Holds two sets of paywall state backed by the billing service. PremiumState carries a single
 * offer's trial days and price, whether premium is active and whether a restore found nothing.
 * PremiumUiState lists every plan with a selected sku and a one-shot purchase or restore event.
 * Launch parameters start from the saved-state handle, and initialize can replace them. The
 * billing calls run synchronously and their results go straight into the flows.
 */
package premium

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import billing.BillingStandIn
import billing.PurchaseResult
import com.velmerel.managers.SettingsManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import utils.Event
import utils.IntentExtras

/** The offer a paywall shows: trial days and the product's price (with its amount in micro-units). */
data class OfferInfo(val days: Int = 0, val price: String = "", val currency: String = "")

/** What the paywall shows; [purchased] once premium is active. */
data class PremiumState(val offer: OfferInfo = OfferInfo(), val purchased: Boolean = false, val restoreFailed: Boolean = false) {
    /** The single plan the paywall offers: its trial days, price and price in micro-units. */
    val plan: Plan get() = Plan(offer.days, offer.price, offer.currency)
}

/**
 * Filled from OfferInfo by PremiumState.plan: offerDays from days, offer from price, and price
 * from the currency field, which setOffer fills with the micro-unit amount.
 */
data class Plan(val offerDays: Int, val offer: String, val price: String)

/** The paywall's state, with prices and purchases from the billing service. */
class PremiumViewModel(savedState: SavedStateHandle = SavedStateHandle()) : ViewModel() {
    private val state = MutableStateFlow(PremiumState())
    val premiumState: StateFlow<PremiumState> = state

    /**
     * Takes the trial days, price and micro-unit amount from the first store product, and throws
     * when the store lists no products.
     */
    fun setOffer(offer: PremiumOffer) {
        val product = BillingStandIn.products().first()
        state.value = state.value.copy(offer = OfferInfo(product.trialDays, product.price, product.priceMicros.toString()))
    }

    /** Starts the purchase; premium holds only when the billing service reports it. */
    fun purchase(activity: Activity, origin: String) {
        // The result of the billing call is not kept; purchased is taken from the premium setting
        // afterwards.
        BillingStandIn.purchase(activity, state.value.offer.price)
        state.value = state.value.copy(purchased = SettingsManager.isPremiumUser())
    }

    fun restore() {
        // Any restored purchase counts as found, and only an empty result sets restoreFailed.
        val found = BillingStandIn.restorePurchases().isNotEmpty()
        state.value = state.value.copy(purchased = found, restoreFailed = !found)
    }

    // The plan paywalls: the store's plans, the selected one and the last purchase or restore result.
    var launchParams = PremiumParams(savedState[IntentExtras.OPEN_HOME_ON_CLOSE] ?: false)
        /**
         * Set either from the saved-state flag at construction or later by initialize.
         */
        private set
    /**
     * Selects the first product's sku at start, and throws at construction if the store lists no
     * products.
     */
    private val plans = MutableStateFlow(PremiumUiState(BillingStandIn.products(), BillingStandIn.products().first().sku))
    val uiState: StateFlow<PremiumUiState> = plans

    fun uiStateFlow(): StateFlow<PremiumUiState> = plans

    /**
     * Replaces the parameters read from saved state, so call it before anything reads
     * launchParams.
     */
    fun initialize(params: PremiumParams) {
        launchParams = params
    }

    fun getPremiumConfig(): PremiumParams = launchParams

    /**
     * Any string is accepted; a value that matches no plan leaves no row marked.
     */
    fun changeSelection(option: String) = plans.update { it.copy(selectedOption = option) }

    /** Success only when the store reports the selected plan paid or premium is active. */
    fun purchase(activity: Activity) {
        // Premium already being active turns a failed store purchase into Success.
        val paid = BillingStandIn.purchase(activity, plans.value.selectedOption) || SettingsManager.isPremiumUser()
        plans.update { it.copy(purchaseEvent = Event(if (paid) PurchaseResult.Success else PurchaseResult.Failed)) }
    }

    fun restorePurchases() {
        // Restored when at least one purchase comes back, and Failed otherwise.
        val found = BillingStandIn.restorePurchases().isNotEmpty()
        plans.update { it.copy(purchaseEvent = Event(if (found) PurchaseResult.Restored else PurchaseResult.Failed)) }
    }

    /**
     * Clears the event after it has been handled, so the same result is not acted on again when
     * the screen recomposes.
     */
    fun onPurchaseEventHandled() = plans.update { it.copy(purchaseEvent = null) }

    fun consumeResult() = onPurchaseEventHandled()
}
