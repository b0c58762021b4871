package premium

import android.app.Activity
import androidx.lifecycle.ViewModel
import billing.BillingStandIn
import com.velmerel.managers.SettingsManager
import hc.PremiumOffer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The offer a paywall shows: trial days and the product's price (with its amount in micro-units). */
data class OfferInfo(val days: Int = 0, val price: String = "", val currency: String = "")

/** What the paywall shows; [purchased] once premium is active. */
data class PremiumState(val offer: OfferInfo = OfferInfo(), val purchased: Boolean = false, val restoreFailed: Boolean = false) {
    /** The single plan the paywall offers: its trial days, price and price in micro-units. */
    val plan: Plan get() = Plan(offer.days, offer.price, offer.currency)
}

data class Plan(val offerDays: Int, val offer: String, val price: String)

/** The paywall's state, with prices and purchases from the billing service. */
class PremiumViewModel : ViewModel() {
    private val state = MutableStateFlow(PremiumState())
    val premiumState: StateFlow<PremiumState> = state

    fun setOffer(offer: PremiumOffer) {
        val product = BillingStandIn.products().first()
        state.value = state.value.copy(offer = OfferInfo(product.trialDays, product.price, product.priceMicros.toString()))
    }

    /** Starts the purchase; premium holds only when the billing service reports it. */
    fun purchase(activity: Activity, origin: String) {
        BillingStandIn.purchase(activity, state.value.offer.price)
        state.value = state.value.copy(purchased = SettingsManager.isPremiumUser())
    }

    fun restore() {
        val found = BillingStandIn.restorePurchases().isNotEmpty()
        state.value = state.value.copy(purchased = found, restoreFailed = !found)
    }
}
