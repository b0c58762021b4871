/*
 * Shows the discount offers screen in Compose and reacts to purchase outcomes reported by the view
 * model. On creation it loads offers once and collects the view model's offers state. It passes
 * that state, the purchase manager and a set of callbacks to PremiumScreen. A keyed effect handles
 * each new purchase result: it may show a toast, set the activity result, hide loading or finish
 * the activity. Close actions and the back press log tracking data before finishing with an
 * animation.
 */
package com.velmerel.view.premium.discount

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import app.base.BaseActivity
import billing.PurchaseResult as PurchaseState
import com.velmerel.managers.Analytics
import com.velmerel.managers.LinkManager as ExternalLinks
import com.velmerel.managers.PurchaseEvent
import com.velmerel.managers.PurchaseManagerProvider
import com.velmerel.managers.ToastManager
import com.velmerel.managers.ToastMessage
import dialogs.ErrorDialog
import premium.DiscountJourneyViewModel
import premium.PremiumScreen
import com.velmerel.R
import app.theme.AppTheme
import com.velmerel.managers.ScreenTracker
import utils.findActivity

class DiscountJourneyActivity : BaseActivity() {
    /**
     * Obtained through viewModels(), so the same instance survives configuration changes while
     * this activity lives.
     */
    private val viewModel: DiscountJourneyViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                val ctx = LocalContext.current
                val activity = LocalContext.current.findActivity<BaseActivity>()
                val purchaseManager = PurchaseManagerProvider.get()
                // Held with remember only, so the flag resets to false whenever the activity is
                // recreated.
                var showErrorDialog by remember { mutableStateOf(false) }
                val offersUiState by viewModel.offersFlow.collectAsState()

                // Keyed on Unit, so this runs once per composition entry, not on recompositions; a
                // recreated activity calls loadOffers again.
                LaunchedEffect(Unit) { viewModel.loadOffers() }

                val purchaseResult = offersUiState.result

                // Restarts whenever the result object changes by equality, so an equal result
                // emitted twice is handled only once.
                LaunchedEffect(purchaseResult) {
                    // A null result, or any state not listed, falls through to the else branch and
                    // does nothing.
                    when (offersUiState.result?.value) {
                        is PurchaseState.Success -> {
                            showErrorDialog = false
                            ToastManager.show(ToastMessage(ctx.getString(R.string.purchase_success_message)))
                            // Set before finishing so the launching screen receives RESULT_OK.
                            setResult(RESULT_OK)
                            finishWithAnimation()
                            viewModel.hideLoading()
                        }
                        is PurchaseState.Requested -> {
                            // A requested purchase hides loading but leaves the screen open.
                            showErrorDialog = false
                            purchaseManager.purchase(PurchaseEvent.PurchaseError(ctx.getString(R.string.purchase_pending_message)))
                            viewModel.hideLoading()
                        }
                        is PurchaseState.Failed -> {
                            // Failure shows an error toast and closes without setting a result, so
                            // the caller keeps the default result.
                            ToastManager.show(ToastMessage(ctx.getString(R.string.purchase_error_message)))
                            finishWithAnimation()
                        }
                        is PurchaseState.Cancelled -> {
                            // Cancellation only hides loading; the user stays on the offers
                            // screen.
                            viewModel.hideLoading()
                        }
                        else -> Unit
                    }
                }

                val offersState = offersUiState

                // The dialog stays composed while the flag is true and clears the flag on dismiss.
                if (showErrorDialog) {
                    ErrorDialog(onDismiss = { showErrorDialog = false })
                }

                // onClose and onClosePurchase log the same tracking data and finish identically;
                // checkout passes the resolved activity to the view model's purchase call.
                PremiumScreen(
                    offersState = offersState,
                    purchaseManager = purchaseManager,
                    onClose = {
                        ScreenTracker.trackScreen(this@DiscountJourneyActivity, "Premium Screen", mapOf(
                            "Origin" to "Discount Journey",
                            "type" to "Primary CTA"
                        ))

                        finishWithAnimation()
                    },
                    onGoToOffers = {
                        showErrorDialog = true
                        viewModel.showOffers()
                    },
                    onGoToOthers = {
                        Analytics.trackEvent("Premium - Others Touched", "Source Screen" to "Premium Screen - Old")

                        ExternalLinks.openLink(
                            activity = activity,
                            url = ctx.getString(R.string.others_url)
                        )
                    },
                    onGoToCheckout = { viewModel.purchase(activity) },
                    onClosePurchase = {
                        ScreenTracker.trackScreen(this@DiscountJourneyActivity, "Premium Screen", mapOf(
                            "Origin" to "Discount Journey",
                            "type" to "Primary CTA"
                        ))

                        finishWithAnimation()
                    },
                    onGoToTermsAndConditions = {
                        Analytics.logEvent("Settings - Terms Touched")
                        ExternalLinks.openLink(
                            activity = activity,
                            url = ctx.getString(R.string.terms_url)
                        )
                    }
                )

                // Intercepts the system back press while this content is composed, replacing the
                // default finish with tracking plus the animated finish.
                BackHandler {
                    Analytics.trackScreen("Premium Screen", mapOf(
                        "Origin" to "Discount Journey",
                        "type" to "Primary CTA"
                    ))

                    finishWithAnimation()
                }
            }
        }
    }

    companion object
}
