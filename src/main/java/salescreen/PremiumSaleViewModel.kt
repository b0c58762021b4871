/*
 * Builds the sale paywall's prices once, when the view model is made, and exposes them together
 * with the latest purchase or restore result as one state flow.
 */
package salescreen

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import billing.BillingStandIn
import billing.PurchaseResult
import com.velmerel.R
import com.velmerel.managers.PriceFormatter
import com.velmerel.managers.SettingsManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import model.SalePremiumUiState
import utils.Event

/** The sale paywall's prices from the store, and its purchase and restore results. */
class PremiumSaleViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * This one id, read from resources, is both formatted as the regular year price and sent to
     * the store on purchase.
     */
    private val saleProductId = application.getString(R.string.sale_product_id)
    private val state = MutableStateFlow(
        SalePremiumUiState(
            SalePremiumUiState.SaleProduct(PriceFormatter.salePrice(application)),
            SalePremiumUiState.RegularProduct(PriceFormatter.formatYearPrice(saleProductId), application.getString(R.string.sale_price_period)),
        )
    )

    fun uiState(): StateFlow<SalePremiumUiState> = state

    /** Purchased only when the store reports the sale product paid or premium is active. */
    fun purchase(activity: Activity) {
        // || short-circuits, so the premium flag is read only when the store call returns false.
        val paid = BillingStandIn.purchase(activity, saleProductId) || SettingsManager.isPremiumUser()
        state.value = state.value.copy(event = Event(if (paid) PurchaseResult.Purchased else PurchaseResult.Failed))
    }

    fun restorePurchases() {
        val found = BillingStandIn.restorePurchases().isNotEmpty()
        // Assigning value replaces the whole state; copy keeps the prices and changes only the
        // event.
        state.value = state.value.copy(event = Event(if (found) PurchaseResult.Restored else PurchaseResult.Failed))
    }
}
