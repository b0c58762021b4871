/*
 * Holds the New Year sale's state in a view model and draws it in a stateless screen, which the
 * caller wires to the view model's actions. The product is picked once, when the view model is
 * built. Purchase and restore each write a new result event into the state flow, and the caller
 * observes that flow through uiState.
 */
package sale

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import app.tables.ExitButton
import app.tables.SnackbarHostComponent
import app.tables.clickableText
import app.tables.premiumButton
import app.theme.AppTheme
import billing.BillingStandIn
import billing.PurchaseResult
import com.velmerel.R
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SnackbarManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import utils.Event

/** The New Year sale: the product on sale (null until the store lists it), a running request, the last result. */
data class NewYearSaleUiState(val product: BillingStandIn.Product?, val isLoading: Boolean = false, val event: Event<PurchaseResult>? = null)

/** The New Year sale: the store's product with a sale price, bought or restored through the billing service. */
class NewYearSaleViewModel : ViewModel() {
    /**
     * Chooses the first store product that has a sale price; when none has one, product stays null
     * and the screen draws nothing.
     */
    private val state = MutableStateFlow(NewYearSaleUiState(BillingStandIn.products().firstOrNull { it.salePrice != null }))
    val uiState: StateFlow<NewYearSaleUiState> = state

    /** Purchased only when the store reports the product paid or premium is active. */
    fun purchase(activity: Activity) {
        // With no product the let yields null, and null == true is false, so the result then
        // depends only on the premium flag.
        val paid = state.value.product?.let { BillingStandIn.purchase(activity, it.sku) } == true || SettingsManager.isPremiumUser()
        // update swaps in a copy with only the event changed; product and isLoading keep their
        // values.
        state.update { it.copy(event = Event(if (paid) PurchaseResult.Purchased else PurchaseResult.Failed)) }
    }

    fun restorePurchases() {
        // Any restored purchase counts, whichever product it is for.
        val found = BillingStandIn.restorePurchases().isNotEmpty()
        state.update { it.copy(event = Event(if (found) PurchaseResult.Restored else PurchaseResult.Failed)) }
    }
}

/** The New Year sale screen: close, title, the regular price struck through beside the sale price, purchase, three links. */
@Composable
fun NewYearSaleScreen(
    snackbarHostState: SnackbarManager,
    uiState: NewYearSaleUiState,
    onClose: () -> Unit,
    onPurchase: () -> Unit,
    onRestore: () -> Unit,
    onViewOtherPlans: () -> Unit,
    onHowItWorks: () -> Unit,
) {
    // Returns before the Scaffold, so a missing product leaves the screen empty, without even the
    // close button.
    val product = uiState.product ?: return
    Scaffold(snackbarHost = { SnackbarHostComponent(snackbarHostState) }, containerColor = AppTheme.colorScheme.background) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            ExitButton(onClick = onClose)
            Text(stringResource(R.string.new_year_sale_title), color = AppTheme.colorScheme.textPrimary, style = AppTheme.typography.title)
            Text(
                buildAnnotatedString {
                    withStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)) { append(product.price) }
                    // Example: a price of "$40" and a sale price of "$20" show as "$40" struck
                    // through, then " $20 /" followed by the period string.
                    append(" " + product.salePrice + " /" + stringResource(R.string.sale_price_period))
                },
                color = AppTheme.colorScheme.textPrimary,
            )
            premiumButton(text = stringResource(R.string.sale_purchase_button), modifier = Modifier.fillMaxWidth(), onClick = onPurchase)
            // Each link gets weight 1f, so the three split the row's width evenly.
            Row {
                clickableText(text = stringResource(R.string.premiumRestore), modifier = Modifier.weight(1f), onClick = onRestore)
                clickableText(text = stringResource(R.string.how_it_works), modifier = Modifier.weight(1f), onClick = onHowItWorks)
                clickableText(text = stringResource(R.string.premiumOthers), modifier = Modifier.weight(1f), onClick = onViewOtherPlans)
            }
        }
    }
}
