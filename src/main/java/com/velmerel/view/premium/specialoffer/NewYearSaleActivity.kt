/*
 * Shows a New Year sale offer in Compose and routes purchase, restore and "other plans" actions to
 * the view model or to other activities. Attribution values are read from the launching intent
 * into fields in onCreate, then forwarded to PremiumOptionsActivity when the user opens other
 * plans; if that activity returns OK, this one returns RESULT_OK as well. One-time purchase events
 * from the view model's UI state drive snackbars and a delayed call to finishActivity. The
 * findActivity helper supplies the activity that the purchase call needs.
 */
package com.velmerel.view.premium.specialoffer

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
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.velmerel.R
import app.base.BaseActivity
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.LinkManager as BrowserManager
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SnackbarManager as SnackbarController
import com.velmerel.managers.SnackbarEvent
import com.velmerel.view.premium.options.PremiumOptionsActivity
import components.LoadingDialog as FullScreenLoader
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import billing.PurchaseResult as PurchaseState
import sale.NewYearSaleScreen
import sale.NewYearSaleViewModel
import app.theme.AppTheme
import utils.Constants
import utils.allNotNull
import utils.isResultOk

class NewYearSaleActivity : BaseActivity() {
    /**
     * Attribution values, null unless the matching intent extra exists; the first four are
     * forwarded unchanged to PremiumOptionsActivity.
     */
    private var source: String? = null
    private var sourceScreen: String? = null
    private var sourceItem: String? = null
    private var sourceExtra: String? = null
    private var fromSplash: Boolean = false

    private val viewModel: NewYearSaleViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the presence of this extra matters: its value is ignored and a fixed screen label
        // is stored instead.
        if (intent.hasExtra(Constants.EXTRA_SOURCE)) {
            source = "New Year Screen"
        }

        if (intent.hasExtra(Constants.EXTRA_SOURCE_SCREEN)) {
            sourceScreen = intent.getStringExtra(Constants.EXTRA_SOURCE_SCREEN)
        }

        if (intent.hasExtra(Constants.EXTRA_SOURCE_ITEM)) {
            sourceItem = intent.getStringExtra(Constants.EXTRA_SOURCE_ITEM)
        }

        if (intent.hasExtra(Constants.EXTRA_SOURCE_EXTRA)) {
            sourceExtra = intent.getStringExtra(Constants.EXTRA_SOURCE_EXTRA)
        }

        if (intent.hasExtra("from_splash")) {
            fromSplash = intent.getBooleanExtra("from_splash", false)
        }

        setContent {
            AppTheme {
                // Remembered so the same controller and host state survive recompositions.
                val snackbarHostState = remember { SnackbarController(SnackbarHostState()) }
                val scope = rememberCoroutineScope()

                // An Activity is itself a ContextWrapper of type T, so the walk returns on its
                // first check.
                val activity = this@NewYearSaleActivity.findActivity<NewYearSaleActivity>()
                val uiState by viewModel.uiState.collectAsState()
                // Receives the result of PremiumOptionsActivity; an OK result there also ends this
                // screen with RESULT_OK.
                val launcher =
                    rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult())
                    { result ->
                    if (isResultOk(result)) {
                        // The empty message means no toast_message extra is added to the result
                        // intent.
                        finishWithToast(this@NewYearSaleActivity, "")
                    }
                }

                // Keyed on Unit, so the count rises once each time this content enters
                // composition, which includes every recreation of the activity.
                LaunchedEffect(Unit) {
                    SettingsManager.newYearSaleOpenCount = SettingsManager.newYearSaleOpenCount + 1
                }

                if (uiState.isLoading) {
                    // The no-op onDismiss keeps the loader up until isLoading turns false.
                    FullScreenLoader(onDismiss = {})
                }

                // Collect one-time events
                LaunchedEffect(uiState.event) {
                    // The effect restarts whenever the event object changes. An event already
                    // handled (e.g. before a recreation), Idle and any unlisted state do nothing.
                    when (uiState.event?.getContentIfNotHandled()) {
                        PurchaseState.Idle -> {}
                        // The snackbar and the finish run as separate coroutines, so the 1000 ms
                        // delay starts at once instead of waiting for the snackbar to be
                        // dismissed. They use the remembered scope rather than the effect's own
                        // scope, so a later change of uiState.event, which restarts the effect,
                        // does not cancel them.
                        PurchaseState.Purchased -> {
                            scope.launch {
                                snackbarHostState.showMessage(SnackbarEvent.Message(this@NewYearSaleActivity.getString(
                                    R.string.purchase_success_message)))
                            }
                            scope.launch {
                                delay(1000)
                                finishActivity(this@NewYearSaleActivity)
                            }
                        }
                        // No finish on failure, so the user can try again from the same screen.
                        PurchaseState.Failed -> {
                            scope.launch {
                                snackbarHostState.showMessage(SnackbarEvent.Message(getString(R.string.purchase_failed_message)))
                            }
                        }
                        PurchaseState.Restored -> {
                            scope.launch {
                                snackbarHostState.showMessage(SnackbarEvent.Message(getString(R.string.restore_success_message)))
                            }
                            scope.launch {
                                delay(1000)
                                finishActivity(this@NewYearSaleActivity)
                            }
                        }
                        else -> {}
                    }
                }

                // Until allNotNull accepts the product, the screen is not drawn and at most the
                // loader shows.
                if (allNotNull(uiState.product)) {
                    NewYearSaleScreen(
                        snackbarHostState = snackbarHostState,
                        uiState = uiState,
                        onClose = {
                            finishActivity(this@NewYearSaleActivity)
                        },
                        onPurchase = {
                            viewModel.purchase(activity)
                        },
                        onRestore = {
                            AnalyticsManager.logEvent(
                                "Restore Touched",
                                "Source Screen" to "New Year Screen"
                            )
                            viewModel.restorePurchases()
                        },
                        onViewOtherPlans = {
                            AnalyticsManager.logEvent(
                                "Premium - Others Touched",
                                "Source Screen" to "New Year Screen"
                            )
                            val intent =
                                Intent(
                                    this@NewYearSaleActivity,
                                    PremiumOptionsActivity::class.java
                                ).apply {
                                    // Fields that were never set are still put, with null values.
                                    putExtra(Constants.EXTRA_SOURCE, source)
                                    putExtra(Constants.EXTRA_SOURCE_SCREEN, sourceScreen)
                                    putExtra(Constants.EXTRA_SOURCE_ITEM, sourceItem)
                                    putExtra(Constants.EXTRA_SOURCE_EXTRA, sourceExtra)
                                }
                            launcher.launch(intent)
                        },
                        onHowItWorks = {
                            val url = getString(R.string.how_it_works_url)
                            BrowserManager.openUrl(this@NewYearSaleActivity, url)
                        }
                    )
                }

                // Overrides the default back behaviour so the back press is logged before
                // finishActivity is called.
                BackHandler {
                    AnalyticsManager.logBackPressed("New Year Screen")
                    finishActivity(this@NewYearSaleActivity)
                }
            }
        }
    }

    /**
     * Marks the result RESULT_OK for whoever started this activity, then calls finishActivity on
     * the given activity. The toast_message extra is added only for a non-empty message.
     */
    private fun finishWithToast(context: NewYearSaleActivity, message: String) {
        val intent = Intent().apply {
            if (message.isNotEmpty()) {
                putExtra("toast_message", message)
            }
        }
        context.setResult(RESULT_OK, intent)
        context.finishActivity(context)
    }
}

// Walks the context wrappers until an activity of the requested type is found.
private inline fun <reified T : Activity> Context.findActivity(): T {
    var context: Context = this
    // For example, an activity wrapped in a theme wrapper is found on the second pass, after
    // baseContext steps from the wrapper to the activity.
    while (context is ContextWrapper) {
        if (context is T) {
            return context as T
        }
        context = context.baseContext
    }
    // Reached when the chain ends at a context that is not a ContextWrapper before an activity of
    // type T is found.
    throw IllegalStateException("No activity found")
}
