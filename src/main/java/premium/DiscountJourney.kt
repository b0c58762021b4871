/*
 * Runs the discount paywall. The view model keeps one state flow with the sale-priced products,
 * whether they are shown, a loading flag and the last purchase result. The screen shows the
 * offers, the purchase manager's latest message and buttons. Every button only calls back, so the
 * caller must call loadOffers before offers appear and purchase to buy. Results arrive as one-shot
 * events, each in a new Event.
 */
package premium

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.lifecycle.ViewModel
import app.tables.ExitButton
import app.tables.clickableText
import app.tables.premiumButton
import app.theme.AppTheme
import billing.BillingStandIn
import billing.PurchaseResult
import com.velmerel.R
import com.velmerel.managers.PurchaseManagerProvider
import com.velmerel.managers.SettingsManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import utils.Event

/** The discount offers (the store's products with a sale price), whether they are shown, a running purchase and its result. */
data class OffersUiState(
    val offers: List<BillingStandIn.Product> = emptyList(),
    val showingOffers: Boolean = false,
    val loading: Boolean = false,
    val result: Event<PurchaseResult>? = null,
)

/** The discount journey: loads the discounted offers and buys the first through the billing service. */
class DiscountJourneyViewModel : ViewModel() {
    /**
     * The single source of the screen's state. Every change copies it through update, so fields
     * not being changed keep their values.
     */
    private val state = MutableStateFlow(OffersUiState())
    val offersFlow: StateFlow<OffersUiState> = state

    /**
     * Keeps only products whose sale price is not null. With no such product the list is empty and
     * purchase can only succeed through premium already being active.
     */
    fun loadOffers() = state.update { it.copy(offers = BillingStandIn.products().filter { p -> p.salePrice != null }) }

    fun showOffers() = state.update { it.copy(showingOffers = true) }

    /**
     * Loading is cleared only here; purchase sets it and never resets it.
     */
    fun hideLoading() = state.update { it.copy(loading = false) }

    /** Success only when the store reports the offer paid or premium is active. */
    fun purchase(activity: Activity) {
        // Set before the billing call so the screen can show progress for its whole length.
        state.update { it.copy(loading = true) }
        // Buys only the first offer. With no offers nothing is bought, and the result depends only
        // on whether premium is already active.
        val paid = state.value.offers.firstOrNull()?.let { BillingStandIn.purchase(activity, it.sku) } == true || SettingsManager.isPremiumUser()
        // A new Event each time, so two failures in a row are each delivered.
        state.update { it.copy(result = Event(if (paid) PurchaseResult.Success else PurchaseResult.Failed)) }
    }
}

/** The discount paywall: the offers, checkout, see offers, other plans, terms, and the purchase manager's last message. */
@Composable
fun PremiumScreen(
    offersState: OffersUiState,
    purchaseManager: PurchaseManagerProvider.PurchaseMessages,
    onClose: () -> Unit,
    onGoToOffers: () -> Unit,
    onGoToOthers: () -> Unit,
    onGoToCheckout: () -> Unit,
    onClosePurchase: () -> Unit,
    onGoToTermsAndConditions: () -> Unit,
) {
    // Read from the purchase manager's state, so a new message recomposes the screen.
    val message by purchaseManager.message
    Column(
        Modifier.fillMaxSize().background(AppTheme.colorScheme.background).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ExitButton(onClick = onClose)
        Text(stringResource(R.string.discount_title), color = AppTheme.colorScheme.textPrimary, style = AppTheme.typography.title)
        // One line per offer, for example "9.99 → 4.99" when price is 9.99 and salePrice is 4.99.
        offersState.offers.forEach { Text("${it.price} → ${it.salePrice}", color = AppTheme.colorScheme.textPrimary) }
        // Shown only while the purchase manager holds a message.
        message?.let { Text(it, color = AppTheme.colorScheme.textSecondary) }
        // The sale button hands off to checkout and does not call the view model's purchase.
        premiumButton(text = stringResource(R.string.sale_purchase_button), modifier = Modifier.fillMaxWidth(), onClick = onGoToCheckout)
        clickableText(text = stringResource(R.string.see_offers), onClick = onGoToOffers)
        Row {
            // The three links share the row equally through their weights.
            clickableText(text = stringResource(R.string.maybe_later), modifier = Modifier.weight(1f), onClick = onClosePurchase)
            clickableText(text = stringResource(R.string.premiumTerms), modifier = Modifier.weight(1f), onClick = onGoToTermsAndConditions)
            clickableText(text = stringResource(R.string.premiumOthers), modifier = Modifier.weight(1f), onClick = onGoToOthers)
        }
    }
}
