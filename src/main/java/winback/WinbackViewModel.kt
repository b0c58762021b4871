/*
 * Keeps the winback paywall's state in a StateFlow of WinbackUiState and turns store calls into
 * one-shot purchase events. The screen reads uiState, sends plan taps to changeSelection, and
 * calls purchase or restorePurchases. Each of these writes an Event holding Success, Restored or
 * Failed into the state, and clearPurchaseResult drops it once the event is handled.
 * PremiumWinbackScreen only forwards its arguments, in order, to PlansPaywall.
 */
package winback

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import billing.BillingStandIn
import billing.PurchaseResult
import com.velmerel.R
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SnackbarManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import premium.PlansPaywall
import premium.PremiumParams
import utils.Event
import utils.IntentExtras

/** The winback paywall's plans, the selected plan and the last purchase or restore result. */
data class WinbackUiState(val plans: List<BillingStandIn.Product>, val selected: String, val event: Event<PurchaseResult>? = null) {
    /**
     * Each pair of accessors reads the same field, so selectedPlan and getResultExtra both give
     * the selected sku.
     */
    fun selectedPlan(): String = selected

    fun getResultExtra(): String = selected

    fun purchaseEvent(): Event<PurchaseResult>? = event

    fun getPurchaseEvent(): Event<PurchaseResult>? = event
}

/** The winback paywall: its plans from the store, purchase and restore ("maybe later" restores too). */
class WinbackViewModel(savedState: SavedStateHandle = SavedStateHandle()) : ViewModel() {
    /**
     * Defaults to false when the saved state has no open-home-on-close flag; load later replaces
     * the whole value.
     */
    private var params = PremiumParams(savedState[IntentExtras.OPEN_HOME_ON_CLOSE] ?: false)
    /**
     * The first product's sku is the initial selection, so an empty product list makes first()
     * throw when the view model is built.
     */
    private val state = MutableStateFlow(WinbackUiState(BillingStandIn.products(), BillingStandIn.products().first().sku))

    fun uiState(): StateFlow<WinbackUiState> = state

    fun getUiState(): StateFlow<WinbackUiState> = state

    fun load(request: PremiumParams) {
        params = request
    }

    fun premiumParams(): PremiumParams = params

    fun getScreenArgs(): PremiumParams = params

    /**
     * Any string is stored as the selection; it is not checked against the listed plans.
     */
    fun changeSelection(plan: String) = state.update { it.copy(selected = plan) }

    /** Success only when the store reports the plan paid or premium is active. */
    fun purchase(activity: Activity) {
        val paid = BillingStandIn.purchase(activity, state.value.selected) || SettingsManager.isPremiumUser()
        state.update { it.copy(event = Event(if (paid) PurchaseResult.Success else PurchaseResult.Failed)) }
    }

    fun restorePurchases() {
        val found = BillingStandIn.restorePurchases().isNotEmpty()
        // A non-empty restore list counts as Restored, an empty one as Failed.
        state.update { it.copy(event = Event(if (found) PurchaseResult.Restored else PurchaseResult.Failed)) }
    }

    fun onMaybeLater() = restorePurchases()

    fun clearPurchaseResult() = state.update { it.copy(event = null) }

    fun clearPurchaseEvent() = clearPurchaseResult()
}

/** The winback paywall: the plans, purchase, "maybe later", other plans and terms. */
@Composable
fun PremiumWinbackScreen(
    uiState: WinbackUiState,
    messages: SnackbarManager,
    onSelectedProduct: (String) -> Unit,
    onBack: () -> Unit,
    onMaybeLater: () -> Unit,
    onPlans: () -> Unit,
    onPurchase: () -> Unit,
    onTerms: () -> Unit,
) = PlansPaywall(
    R.string.winback_title, uiState.plans, uiState.selected, messages, onSelectedProduct,
    onBack, R.string.maybe_later, onMaybeLater, onPlans, onPurchase, onTerms,
)
