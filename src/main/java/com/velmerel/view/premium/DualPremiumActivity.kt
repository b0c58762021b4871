/*
 * Hosts the Compose paywall, wiring PremiumScreen's callbacks to PremiumViewModel and to
 * navigation. Purchase and restore outcomes arrive as purchaseEvent in the view model's state and
 * are handled in a LaunchedEffect that shows messages, sets this activity's result and closes it.
 * The secondary options screen is started for a result, and its OK is passed on to this screen's
 * caller with the selected option. Back and Continue both leave through proceedToNextScreen, which
 * either opens the home screen or simply closes.
 */
package com.velmerel.view.premium

import androidx.compose.material3.SnackbarHostState
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import app.base.BaseActivity
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.ToastMessage as AppMessage
import com.velmerel.managers.ToastManager as MessageManager
import com.velmerel.managers.SnackbarManager as SnackbarController
import com.velmerel.managers.SnackbarEvent as SnackbarMessage
import com.velmerel.managers.LinkManager as UrlManager
import com.velmerel.view.premium.options.PremiumOptionsActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import components.LoadingDialog
import utils.EXTRA_PREMIUM_RESULT as EXTRA_SELECTED_OPTION
import utils.isResultOk
import utils.launchIntent
import utils.trackScreenEvent
import premium.PremiumScreen
import premium.PremiumViewModel
import billing.PurchaseResult
import premium.toBundle
import com.velmerel.R
import app.theme.AppTheme

class DualPremiumActivity : BaseActivity() {
    private val viewModel: PremiumViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                val context = LocalContext.current
                // Walk up the context wrappers to the hosting activity
                val activity: BaseActivity = run {
                    var current: Context = LocalContext.current
                    while (current is ContextWrapper) {
                        if (current is BaseActivity) {
                            return@run current
                        }
                        current = current.baseContext
                    }
                    // Reached only if the wrapper chain ends without a BaseActivity; purchases and
                    // opening the terms URL both need this activity.
                    throw IllegalStateException("No activity found")
                }
                // Remembered so the same controller and host state survive recomposition; it is
                // handed to PremiumScreen and also used below to report purchase failures.
                val snackbarController = remember { SnackbarController(SnackbarHostState()) }
                // Set only by Restore and cleared by Restored, Failed or dismissing the dialog;
                // Cancelled and Success leave it unchanged.
                var isLoading by remember { mutableStateOf(false) }
                val premiumState by viewModel.uiState.collectAsState()
                // Result from PremiumOptionsActivity: on OK this screen returns OK to its own
                // caller with the option currently selected here, then closes; any other result
                // leaves it open.
                val purchaseResultLauncher = rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.StartActivityForResult(),
                    onResult = { result ->
                        if (result.isResultOk()) {
                            val intent = Intent().apply {
                                putExtra(EXTRA_SELECTED_OPTION, premiumState.selectedOption)
                            }
                            setResult(Activity.RESULT_OK, intent)
                            finishScreen(this@DualPremiumActivity)
                        }
                    },
                )
                val selectionFlowData = premiumState.purchaseEvent
                // Keyed on the event object, so the effect runs again whenever a new event
                // arrives. Cancelled, Restored and Failed acknowledge it through
                // onPurchaseEventHandled; Success closes the screen without doing so.
                LaunchedEffect(selectionFlowData) {
                    // A null event or any other result type falls through to the empty else
                    // branch.
                    when (premiumState.purchaseEvent?.content) {
                        is PurchaseResult.Cancelled -> {
                            viewModel.onPurchaseEventHandled()
                        }
                        is PurchaseResult.Restored -> {
                            isLoading = false
                            val message = context.getString(R.string.restore_success)
                            MessageManager.show(AppMessage(message))
                            // A restore returns OK without the selected-option extra, unlike
                            // Success.
                            setResult(Activity.RESULT_OK)
                            finishScreen(this@DualPremiumActivity)
                            viewModel.onPurchaseEventHandled()
                        }
                        is PurchaseResult.Failed -> {
                            // A failure keeps the screen open and reports through the snackbar
                            // rather than a toast.
                            isLoading = false
                            val message = context.getString(R.string.purchase_error)
                            snackbarController.show(SnackbarMessage.Text(message))
                            viewModel.onPurchaseEventHandled()
                        }
                        is PurchaseResult.Success -> {
                            val message = context.getString(R.string.purchase_success)
                            MessageManager.show(AppMessage(message))
                            setResult(Activity.RESULT_OK, Intent().apply {
                                putExtra(EXTRA_SELECTED_OPTION, premiumState.selectedOption)
                            })
                            finishScreen(this@DualPremiumActivity)
                        }
                        else -> {}
                    }
                }
                if (isLoading) {
                    LoadingDialog(
                        onDismiss = {
                            isLoading = false
                        }
                    )
                }
                PremiumScreen(
                    state = premiumState,
                    snackbarController = snackbarController,
                    onSelectionChange = viewModel::changeSelection,
                    onContinue = {
                        trackScreenEvent(
                            this@DualPremiumActivity,
                            "Premium Screen",
                            mapOf(
                                "Origin" to "Original Paywall",
                                "type" to "Primary CTA"
                            )
                        )
                        proceedToNextScreen()
                    },
                    onRestore = {
                        isLoading = true
                        viewModel.restorePurchases()
                    },
                    onMoreOptions = {
                        AnalyticsManager.logEvent(
                            "Premium - Others Touched",
                            "Source Screen" to "Premium Screen - Old"
                        )
                        val intent = Intent(this@DualPremiumActivity, PremiumOptionsActivity::class.java).apply {
                            // Passes this screen's launch parameters on to the options screen as
                            // extras.
                            putExtras(viewModel.launchParams.toBundle())
                        }
                        purchaseResultLauncher.launchIntent(
                            this@DualPremiumActivity,
                            intent,
                        )
                    },
                    onPurchase = {
                        viewModel.purchase(activity)
                    },
                    onTerms = {
                        AnalyticsManager.trackEvent("Settings - Terms Touched")
                        val url = context.getString(R.string.terms_url)
                        UrlManager.openUrl(activity, url)
                    },
                )
                // Back is treated like Continue: it logs the same properties, though through a
                // different analytics call, and takes the same exit path.
                BackHandler {
                    AnalyticsManager.trackEventWithProperties(
                        "Premium Screen",
                        mapOf(
                            "Origin" to "Original Paywall",
                            "type" to "Primary CTA"
                        )
                    )
                    proceedToNextScreen()
                }
            }
        }
    }

    /**
     * Either replaces this screen with QuotesHomeActivity when launched with openHomeOnClose, or
     * closes it through finishScreen; no result is set here in either case.
     */
    private fun proceedToNextScreen() {
        if (viewModel.launchParams.openHomeOnClose) {
            startActivity(Intent(this, QuotesHomeActivity::class.java))
            finish()
        } else {
            finishScreen(this)
        }
    }
}
