/*
 * Shows a win-back premium offer and drives it from the view model's UI state. A LaunchedEffect
 * keyed on the purchase event maps each purchase outcome to a toast, a snackbar or a silent reset.
 * Success and restore set RESULT_OK and close the screen. A loading dialog tracked by
 * promptVisible covers the "maybe later" flow until an outcome arrives. The "other plans" path
 * launches PremiumOptionsActivity with the same premium params. If that screen returns OK, this
 * screen returns the selected plan and closes too. Back, from the system or the UI, logs a screen
 * event and then goes home or closes, depending on the params.
 */
package com.velmerel.view.premium.winback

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
import billing.PurchaseResult
import premium.toBundle
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.LinkManager as ExternalLinksManager
import com.velmerel.managers.SnackbarManager as MessageManager
import com.velmerel.managers.ToastManager
import com.velmerel.managers.ToastMessage
import com.velmerel.managers.SnackbarEvent as UiMessage
import com.velmerel.view.premium.options.PremiumOptionsActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import components.LoadingDialog
import com.velmerel.R
import app.theme.AppTheme
import utils.IntentExtras
import utils.isResultOk
import utils.launchForResult
import utils.trackScreenEvent as logScreenEvent
import winback.PremiumWinbackScreen
import winback.WinbackViewModel as PremiumWinbackViewModel

class PremiumWinbackActivity : BaseActivity() {

    private val viewModel: PremiumWinbackViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                val context = LocalContext.current
                // Throws IllegalStateException during composition if the context chain holds no
                // BaseActivity.
                val activity = LocalContext.current.findActivity<BaseActivity>()
                val uiState by viewModel.uiState().collectAsState()
                // Kept in remember so the snackbar host state, and any message it is showing,
                // survive recomposition.
                val promptMessages = remember { MessageManager(SnackbarHostState()) }
                var promptVisible by remember { mutableStateOf(false) }
                // Handles the result from PremiumOptionsActivity. Any result other than OK leaves
                // this screen open.
                val launcher =
                    rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { result ->
                        if (result.isResultOk()) {
                            setResult(
                                RESULT_OK,
                                Intent().apply {
                                    // The returned plan is the one selected on this screen, read
                                    // from uiState, not a value taken from the options screen's
                                    // result.
                                    putExtra(IntentExtras.PREMIUM_RESULT, uiState.selectedPlan())
                                }
                            )
                            closeScreen(this@PremiumWinbackActivity)
                        }
                    }
                // Reacts to the latest purchase result
                LaunchedEffect(uiState.purchaseEvent()) {
                    // The effect reruns each time a new event object arrives. A null content or an
                    // unmatched result type falls through to the empty else branch.
                    when (val result = uiState.purchaseEvent()?.getContentIfNotHandled()) {
                        is PurchaseResult.Success -> {
                            ToastManager.show(ToastMessage(context.getString(R.string.purchase_success)))
                            setResult(
                                RESULT_OK,
                                Intent().apply {
                                    putExtra(IntentExtras.PREMIUM_RESULT, uiState.selectedPlan())
                                }
                            )
                            closeScreen(this@PremiumWinbackActivity)
                        }

                        is PurchaseResult.Restored -> {
                            // Hides the loading dialog opened by "maybe later" before the screen
                            // closes.
                            promptVisible = false
                            ToastManager.show(ToastMessage(context.getString(R.string.purchase_restored)))
                            setResult(RESULT_OK)
                            closeScreen(this@PremiumWinbackActivity)
                            viewModel.clearPurchaseResult()
                        }

                        is PurchaseResult.Failed -> {
                            // On failure the screen stays open. The error appears as a snackbar
                            // instead of a toast, so the user can try again.
                            promptVisible = false
                            promptMessages.show(
                                UiMessage.Text(context.getString(R.string.purchase_error))
                            )
                            // Clearing the result lets a later attempt emit a fresh event for this
                            // effect to react to.
                            viewModel.clearPurchaseResult()
                        }

                        is PurchaseResult.Cancelled -> {
                            // Cancel hides the loading dialog and clears the result with no message.
                            promptVisible = false
                            viewModel.clearPurchaseResult()
                        }

                        else -> {}
                    }
                }

                if (promptVisible) {
                    // Remembered so that recomposition passes LoadingDialog the same lambda
                    // instance.
                    val dismiss = remember { { promptVisible = false } }
                    LoadingDialog(onDismiss = dismiss)
                }

                // The Back and Maybe later buttons and system back run different code. Back and
                // system back log the same screen event and call continueToHome. Maybe later only
                // shows the dialog and hands over to the view model.
                PremiumWinbackScreen(
                    uiState = uiState,
                    messages = promptMessages,
                    onSelectedProduct = viewModel::changeSelection,
                    onBack = {
                        logScreenEvent(
                            this@PremiumWinbackActivity,
                            "Winback Premium Screen",
                            mapOf("Origin" to "Winback")
                        )
                        continueToHome()
                    },
                    onMaybeLater = {
                        promptVisible = true
                        viewModel.onMaybeLater()
                    },
                    onPlans = {
                        AnalyticsManager.logEvent(
                            "Premium - Others Touched",
                            "Source Screen" to "Winback"
                        )
                        launchForResult(
                            launcher,
                            this@PremiumWinbackActivity,
                            Intent(this@PremiumWinbackActivity, PremiumOptionsActivity::class.java).apply {
                                // Passes the same premium params to the options screen, so both
                                // screens work from one configuration.
                                putExtras(toBundle(viewModel.premiumParams()))
                            },
                        )
                    },
                    onPurchase = {
                        viewModel.purchase(activity)
                    },
                    onTerms = {
                        AnalyticsManager.logEvent(
                            "Settings - Terms Touched",
                            "Source Screen" to "Winback"
                        )
                        ExternalLinksManager.openUrl(activity, context.getString(R.string.terms_url))
                    }
                )

                // Overrides system back so that it takes the same path as the on-screen back
                // button, rather than just finishing.
                BackHandler {
                    logScreenEvent(
                        this@PremiumWinbackActivity,
                        "Winback Premium Screen",
                        mapOf("Origin" to "Winback")
                    )
                    continueToHome()
                }
            }
        }
    }

    /**
     * Decides where the user goes after leaving the win-back screen.
     */
    private fun continueToHome() {
        // When the params ask for home, QuotesHomeActivity starts first and this activity
        // finishes, so pressing back from home does not return here. Otherwise the screen just
        // closes.
        if (viewModel.premiumParams().shouldOpenHome()) {
            startActivity(Intent(this, QuotesHomeActivity::class.java))
            finish()
        } else {
            closeScreen(this)
        }
    }
}

// Walks the context wrapper chain up to the hosting activity
private inline fun <reified T : Activity> Context.findActivity(): T {
    // reified T lets the loop test the real type at runtime. For example, a ContextThemeWrapper
    // around the activity fails the check once, and its baseContext is then the activity.
    var context = this
    while (context is ContextWrapper) {
        if (context is T) return context
        context = context.baseContext
    }
    // Reached once the chain ends at a context that is not a ContextWrapper, such as the
    // application's base context, without finding an instance of T.
    throw IllegalStateException("No activity found")
}
