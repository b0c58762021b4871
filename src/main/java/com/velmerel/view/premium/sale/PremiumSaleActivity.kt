/*
 * Hosts the premium sale screen: it reads source extras from the launching intent, logs an opening
 * event and renders the Compose sale screen from PremiumSaleViewModel's UI state. Purchase and
 * restore go to the view model, and their outcomes come back as an event in the state that
 * saleStateHandler turns into messages and finishing. The others action opens
 * PremiumOptionsActivity, and an OK result from it finishes this screen with OK too. Every exit
 * goes through one path that lets premium users leave at once and asks everyone else to confirm.
 */
package com.velmerel.view.premium.sale

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.base.BaseActivity
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.ScreenHelpers as Notifier
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.rememberMessageBarState
import com.velmerel.view.premium.options.PremiumOptionsActivity
import components.ConfirmDialog
import components.LoadingDialog
import components.ScreenBackHandler
import helpers.IntentExtras
import utils.allLoaded
import utils.isResultOk
import com.velmerel.R
import paywall.premium.SalePremiumScreen
import salescreen.PremiumSaleViewModel
import app.theme.AppTheme

class PremiumSaleActivity : BaseActivity() {

    /**
     * Scoped to this activity by viewModels(), so the same instance and its state survive
     * configuration changes.
     */
    private val viewModel: PremiumSaleViewModel by viewModels()

    /**
     * Source fields stay null unless the launching intent carries the matching extra; they are
     * forwarded unchanged to PremiumOptionsActivity.
     */
    private var sourceTag: String? = null
    private var sourceScreen: String? = null
    private var sourceDetail: String? = null
    private var sourceExtra: String? = null
    private var fromSplash: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.hasExtra(IntentExtras.SOURCE_TAG)) sourceTag = intent.getStringExtra(IntentExtras.SOURCE_TAG)
        if (intent.hasExtra(IntentExtras.SOURCE_SCREEN)) sourceScreen = intent.getStringExtra(IntentExtras.SOURCE_SCREEN)
        if (intent.hasExtra(IntentExtras.SOURCE_DETAIL)) sourceDetail = intent.getStringExtra(IntentExtras.SOURCE_DETAIL)
        if (intent.hasExtra(IntentExtras.SOURCE_EXTRA)) sourceExtra = intent.getStringExtra(IntentExtras.SOURCE_EXTRA)
        if (intent.hasExtra("from_splash")) fromSplash = intent.getBooleanExtra("from_splash", false)

        // Only the presence of the sale reminder extra matters, not its value; it picks which of
        // the two opening events is logged, with the same category and source screen.
        if (intent.hasExtra(IntentExtras.SALE_REMINDER)) {
            AnalyticsManager.logDetailedEvent("Sale Reminder - Opened", "Ad Sale", null, null, null, "Premium Screen - Sale", null)
        } else {
            AnalyticsManager.logDetailedEvent("Premium Sale View", "Ad Sale", null, null, null, "Premium Screen - Sale", null)
        }

        enableEdgeToEdge()

        setContent {
            AppTheme {
                val snackbarState = rememberMessageBarState()
                val scope = rememberCoroutineScope()
                // Walk the context chain up to the hosting activity
                val activity = this@PremiumSaleActivity.let { ctx ->
                    var found: PremiumSaleActivity? = null
                    // The activity is itself a ContextWrapper, so the first pass of this loop
                    // already matches it and stops; error() would only fire if no
                    // PremiumSaleActivity were on the chain.
                    var context: Context = ctx
                    while (context is ContextWrapper && found == null) {
                        if (context is PremiumSaleActivity) found = context
                        context = context.baseContext
                    }
                    found ?: error("No activity found")
                }
                val state by viewModel.uiState().collectAsState()
                // Held with remember, so the dialog flag survives recomposition but starts again
                // at false if the activity is recreated.
                var exitDialogVisible by remember { mutableStateOf(false) }

                // Single exit path shared by the on-screen back button and the system back
                // handler: premium users leave at once with RESULT_OK, and anyone else gets the
                // confirmation dialog instead.
                val requestExit = {
                    if (SettingsManager.isPremium()) {
                        activity.setResult(Activity.RESULT_OK, Intent())
                        activity.finishScreen(activity)
                    } else {
                        exitDialogVisible = true
                    }
                }

                // Receives the result of PremiumOptionsActivity: when isResultOk accepts it, this
                // screen also finishes with RESULT_OK so its caller sees success; any other result
                // leaves the sale screen open.
                val exitResultLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    if (isResultOk(result)) {
                        activity.setResult(Activity.RESULT_OK, Intent())
                        activity.finishScreen(activity)
                    }
                }

                // Composed only while the flag is set; every dismissal path clears it, and only
                // the confirm button finishes the screen, with RESULT_CANCELED.
                if (exitDialogVisible) {
                    ConfirmDialog(
                        onDismissRequest = {
                            AnalyticsManager.logEvent("Premium Sale Exit Popup - Close Button Tapped")
                            exitDialogVisible = false
                        },
                        icon = R.drawable.exit_dialog_icon,
                        title = stringResource(R.string.exit_dialog_title),
                        message = stringResource(R.string.exit_dialog_message),
                        confirmButton = stringResource(R.string.exit_dialog_confirm) to {
                            AnalyticsManager.logEvent("Premium Sale Exit Popup - Confirm Button Tapped")
                            exitDialogVisible = false
                            activity.setResult(Activity.RESULT_CANCELED, Intent())
                            activity.finishScreen(activity)
                        },
                        closeButton = stringResource(R.string.exit_dialog_close) to {
                            AnalyticsManager.logEvent("Premium Sale Exit Popup - Close Button Tapped")
                            exitDialogVisible = false
                        },
                        onShown = {
                            AnalyticsManager.logEvent("PremiumSale-Exit Dialog-Viewed")
                        },
                        onClose = {
                            AnalyticsManager.logEvent("Premium Sale Exit Popup - Close Button Tapped")
                            exitDialogVisible = false
                        }
                    )
                }

                // Keyed on Unit, so the open counter is bumped once when this content enters
                // composition, not on each recomposition.
                LaunchedEffect(Unit) {
                    counterIncrementTask()
                }

                if (state.isLoading()) {
                    // The empty onDismiss ignores dismissal requests, so the dialog stays up for
                    // as long as the state reports loading.
                    LoadingDialog(onDismiss = { })
                }

                // Reruns whenever the event object changes; the handler's jobs go to the
                // remembered scope rather than this effect's own, so they are not cancelled when
                // the next event restarts the effect.
                LaunchedEffect(state.event()) {
                    saleStateHandler(scope, state, snackbarState, activity)
                }

                // The sale screen stays hidden until both the product and offer states pass
                // allLoaded, then fades in.
                AnimatedVisibility(
                    visible = allLoaded(arrayOf(state.productsState(), state.offersState())),
                    enter = fadeIn()
                ) {
                    // Restore and purchase are delegated to the view model, whose results return
                    // as state events; the others action forwards the source extras to
                    // PremiumOptionsActivity through exitResultLauncher, and terms only shows an
                    // unsupported message.
                    SalePremiumScreen(
                        hostState = snackbarState,
                        state = state,
                        onBackClicked = {
                            requestExit()
                        },
                        onRestoreClicked = {
                            AnalyticsManager.logEventWithProperties("Restore Touched", "Source Screen" to "Premium Screen - Old")
                            viewModel.restorePurchases()
                        },
                        onOthersClicked = {
                            AnalyticsManager.logEventWithProperties("Premium - Others Touched", "Source Screen" to "Premium Screen - Old")
                            val intent = Intent(activity, PremiumOptionsActivity::class.java)
                            intent.putExtra(IntentExtras.SOURCE_TAG, sourceTag)
                            intent.putExtra(IntentExtras.SOURCE_SCREEN, sourceScreen)
                            intent.putExtra(IntentExtras.SOURCE_DETAIL, sourceDetail)
                            intent.putExtra(IntentExtras.SOURCE_EXTRA, sourceExtra)
                            exitResultLauncher.launch(intent)
                        },
                        onPurchaseClicked = {
                            viewModel.purchase(activity)
                        },
                        onTermsClicked = {
                            Notifier.show(activity, activity.getString(R.string.unsupported_message))
                        }
                    )
                }

                ScreenBackHandler("Premium Sale Screen") { requestExit() }
            }
        }
    }
}
