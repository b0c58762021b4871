/*
 * Hosts a Compose winback premium screen backed by WinbackViewModel. On first composition it loads
 * data built from the context, then renders the screen and wires its callbacks to selection,
 * restore, purchase, terms and a secondary options screen. Purchase events in the UI state decide
 * the outcome: success and restore return RESULT_OK and finish, failure shows a snackbar, and
 * cancel, failure and restore clear the event. One screen callback and the system back press both
 * log a screen event and route onward through routeToNextScreen.
 */
package com.velmerel.view.premium.newpremium

import androidx.compose.material3.SnackbarHostState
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
import com.velmerel.managers.ToastManager as MessageBus
import com.velmerel.managers.SnackbarManager as SnackbarController
import com.velmerel.managers.SnackbarEvent as SnackbarMessage
import com.velmerel.managers.ToastMessage
import com.velmerel.managers.LinkManager as WebLinks
import com.velmerel.managers.logEvent
import com.velmerel.view.quotes.QuotesHomeActivity
import components.LoadingDialog
import com.velmerel.R.string as Strings
import winback.PremiumWinbackScreen as WinbackPremiumScreen
import app.theme.AppTheme
import utils.IntentExtras as Extras
import utils.isResultOk
import utils.launchForResult
import utils.trackScreenEvent as trackScreen
import billing.PurchaseResult
import winback.WinbackViewModel
import premium.resolveParams as buildLoadRequest
import premium.toBundle

class NewWinbackPremiumActivity : BaseActivity() {
    private val viewModel: WinbackViewModel by viewModels()

    /**
     * Chooses the exit path from the screen args: either start QuotesHomeActivity and finish this
     * activity, or let finishScreen close it.
     */
    private fun routeToNextScreen() {
        if (viewModel.getScreenArgs().shouldOpenHome()) {
            startActivity(Intent(this, QuotesHomeActivity::class.java))
            finish()
        } else {
            finishScreen(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                val context = LocalContext.current

                // Walk up the context wrappers to the hosting activity
                var activityContext = LocalContext.current
                // LocalContext can be a ContextWrapper around the activity, so the chain is
                // unwrapped until a BaseActivity appears. If no BaseActivity is found, composition
                // throws. Purchase and link opening both need this hostActivity.
                while (activityContext is ContextWrapper && activityContext !is BaseActivity) {
                    activityContext = activityContext.baseContext
                }
                val hostActivity = activityContext as? BaseActivity ?: throw IllegalStateException("No activity found")

                // remember keeps the same snackbar controller and loading flag across
                // recompositions instead of creating new ones each time.
                val snackbarController = remember { SnackbarController(SnackbarHostState()) }
                var isLoading by remember { mutableStateOf(false) }
                val state by viewModel.getUiState().collectAsState()

                // Keyed on Unit, so the load runs once when this content enters composition, not
                // on every state change.
                LaunchedEffect(Unit) {
                    viewModel.load(buildLoadRequest(context))
                }

                // When the options screen returns OK, this screen also returns RESULT_OK with the
                // current result extra and closes, so the caller gets the same result whichever
                // screen finished the purchase. Any other result leaves this screen open.
                val optionsLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    if (isResultOk(result)) {
                        val intent = Intent().putExtra(Extras.PREMIUM_RESULT, state.getResultExtra())
                        setResult(RESULT_OK, intent)
                        finishScreen(this@NewWinbackPremiumActivity)
                    }
                }

                // Restarts whenever the purchase event changes. peekContent reads the event
                // without consuming it. Success never clears the event, while Cancelled, Failed
                // and Restored do. A null or any other event does nothing.
                LaunchedEffect(state.getPurchaseEvent()) {
                    when (state.getPurchaseEvent()?.peekContent()) {
                        is PurchaseResult.Success -> {
                            MessageBus.send(ToastMessage(context.getString(Strings.purchase_success)))
                            setResult(RESULT_OK, Intent().putExtra(Extras.PREMIUM_RESULT, state.getResultExtra()))
                            finishScreen(this@NewWinbackPremiumActivity)
                        }

                        is PurchaseResult.Cancelled -> viewModel.clearPurchaseEvent()

                        is PurchaseResult.Failed -> {
                            isLoading = false
                            snackbarController.show(SnackbarMessage.Text(context.getString(Strings.purchase_error)))
                            viewModel.clearPurchaseEvent()
                        }

                        is PurchaseResult.Restored -> {
                            isLoading = false
                            MessageBus.send(ToastMessage(context.getString(Strings.restore_success)))
                            // Unlike the success branch, a restore returns RESULT_OK without the
                            // PREMIUM_RESULT extra.
                            setResult(RESULT_OK)
                            finishScreen(this@NewWinbackPremiumActivity)
                            viewModel.clearPurchaseEvent()
                        }

                        else -> {}
                    }
                }

                if (isLoading) {
                    // Dismissing the dialog only hides it. It does not cancel the restore call.
                    LoadingDialog { isLoading = false }
                }

                WinbackPremiumScreen(
                    state,
                    snackbarController,
                    viewModel::changeSelection,
                    {
                        trackScreen(this@NewWinbackPremiumActivity, "Winback Premium Screen", mapOf("Origin" to "Winback"))
                        routeToNextScreen()
                    },
                    {
                        // Only restore raises the loading flag. The purchase callback below does
                        // not.
                        isLoading = true
                        viewModel.restorePurchases()
                    },
                    {
                        logEvent("Premium - Others Touched", "Source Screen" to "Winback")
                        val intent = Intent(this@NewWinbackPremiumActivity, NewPremiumOptionsActivity::class.java)

                        // The options screen receives this screen's args as extras.
                        intent.putExtras(toBundle(viewModel.getScreenArgs()))

                        launchForResult(optionsLauncher, this@NewWinbackPremiumActivity, intent)
                    },
                    { viewModel.purchase(hostActivity) },
                    {
                        logEvent("Settings - Terms Touched", "Source Screen" to "Winback")

                        WebLinks.openUrl(hostActivity, context.getString(Strings.terms_url))
                    }
                )

                // Back press follows the same path as the dismiss callback above: track the screen
                // event, then route home or finish.
                BackHandler {
                    trackScreen(this@NewWinbackPremiumActivity, "Winback Premium Screen", mapOf("Origin" to "Winback"))
                    routeToNextScreen()
                }
            }
        }
    }
}
