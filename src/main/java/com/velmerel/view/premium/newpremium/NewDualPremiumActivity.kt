/*
 * Shows a two-plan premium paywall in Compose and turns the view model's state into activity
 * results. onCreate sets the themed content. PremiumContent initializes the view model once,
 * collects its UI state and connects the screen's callbacks to the purchase, restore, options,
 * terms and close handlers. Purchase outcomes arrive as a keyed purchaseEvent in the state, and a
 * LaunchedEffect handles them by showing feedback, setting the result, and closing the screen or
 * consuming the event. A remembered showSheet flag shows a loading dialog from a restore request
 * until its Restored or Failed outcome arrives.
 */
package com.velmerel.view.premium.newpremium

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.base.BaseActivity
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.LinkManager
import com.velmerel.managers.SnackbarManager as SnackbarController
import com.velmerel.managers.SnackbarEvent
import com.velmerel.managers.ToastManager
import com.velmerel.managers.ToastMessage
import com.velmerel.view.quotes.QuotesHomeActivity
import components.LoadingDialog
import premium.PremiumUiState
import premium.PremiumViewModel
import billing.PurchaseResult
import premium.resolveParams
import premium.toBundle
import com.velmerel.R.string as Strings
import premium.PremiumScreen as DualPremiumScreen
import app.theme.AppTheme
import utils.EXTRA_PREMIUM_RESULT
import utils.isResultOk
import utils.launchForResult as launchActivity
import utils.trackScreenEvent

class NewDualPremiumActivity : BaseActivity() {

    private val viewModel: PremiumViewModel by viewModels()

    /**
     * Both the primary CTA and the back handler end here. The premium config decides whether the
     * quotes home screen starts and this activity finishes, or closeScreen handles leaving.
     */
    private fun navigateToHomeOrPaywall() {
        if (viewModel.getPremiumConfig().opensHomeOnClose()) {
            startActivity(Intent(this, QuotesHomeActivity::class.java))
            finish()
        } else {
            closeScreen(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                PremiumContent()
            }
        }
    }

    @Composable
    private fun PremiumContent() {
        val context = LocalContext.current
        // Purchase and terms handling need a BaseActivity. findHostActivity throws if no
        // BaseActivity wraps this context.
        val sheetHost = findHostActivity(LocalContext.current)
        val snackbarController = remember { SnackbarController(SnackbarHostState()) }
        val showSheet = remember { mutableStateOf(false) }
        val uiState = viewModel.uiStateFlow().collectAsState()

        // Result from the options screen. On an OK result this screen forwards RESULT_OK with the
        // product selected at the moment the result arrives, because getUiState reads the state's
        // current value. Any other result leaves the paywall open.
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (isResultOk(result)) {
                val intent = Intent().putExtra(EXTRA_PREMIUM_RESULT, getUiState(uiState).selectedProduct())
                setResult(Activity.RESULT_OK, intent)
                closeScreen(this)
            }
        }

        // Keyed on Unit, so initialization runs once when the content enters composition, not on
        // each recomposition.
        LaunchedEffect(Unit) {
            viewModel.initialize(resolveParams(context))
        }

        // Reacts to each new purchase outcome published by the view model
        LaunchedEffect(getUiState(uiState).purchaseEvent()) {
            // The effect restarts whenever the event object changes. Cancelled, Failed and
            // Restored call consumeResult so the same outcome is not handled twice, while Success
            // closes the screen without consuming it.
            val result = getUiState(uiState).purchaseEvent()?.content()
            if (result is PurchaseResult.Success) {
                ToastManager.show(ToastMessage(context.getString(Strings.purchaseSuccessMessage)))
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PREMIUM_RESULT, getUiState(uiState).selectedProduct()))
                closeScreen(this@NewDualPremiumActivity)
            } else if (result is PurchaseResult.Cancelled) {
                viewModel.consumeResult()
            } else if (result is PurchaseResult.Failed) {
                // A failure also clears the loading dialog that onDismissed raised for the
                // restore.
                setFlag(showSheet, false)
                snackbarController.showMessage(SnackbarEvent.Message(context.getString(Strings.restoreErrorMessage)))
                viewModel.consumeResult()
            } else if (result is PurchaseResult.Restored) {
                setFlag(showSheet, false)
                ToastManager.show(ToastMessage(context.getString(Strings.restoreSuccessMessage)))
                // Restored sets RESULT_OK without the product extra, unlike Success.
                setResult(Activity.RESULT_OK)
                closeScreen(this@NewDualPremiumActivity)
                viewModel.consumeResult()
            }
        }

        // showSheet stays true from a restore request until Restored or Failed clears it.
        // Dismissing the dialog only hides it and does not stop the restore.
        if (readFlag(showSheet)) {
            LoadingDialog { hideSheet(showSheet) }
        }

        // Arguments are positional: state, snackbar controller and selection change come first,
        // then the five callbacks in the order written.
        DualPremiumScreen(
            getUiState(uiState),
            snackbarController,
            viewModel::changeSelection,
            { onPremiumCtaClicked(this) },
            { onDismissed(this, showSheet) },
            { openOptions(this, launcher) },
            { onStateAction(this, sheetHost) },
            { onTermsClicked(sheetHost, context) },
        )

        BackHandler { onCloseClicked(this) }
    }

    private fun readFlag(flag: State<Boolean>): Boolean {
        return flag.value
    }

    private fun writeFlag(flag: MutableState<Boolean>, value: Boolean) {
        flag.value = value
    }

    private fun setFlag(flag: MutableState<Boolean>, value: Boolean) {
        writeFlag(flag, value)
    }

    private fun hideSheet(flag: MutableState<Boolean>) {
        setFlag(flag, false)
    }

    private fun onPremiumCtaClicked(activity: NewDualPremiumActivity) {
        trackScreenEvent(activity, "Premium Screen", mapOf("Origin" to "Original Paywall", "type" to "Primary CTA"))
        activity.navigateToHomeOrPaywall()
    }

    /**
     * Raises the loading dialog before calling restorePurchases, so the dialog is visible while
     * the restore runs. The purchase-event effect hides it again.
     */
    private fun onDismissed(activity: NewDualPremiumActivity, flag: MutableState<Boolean>) {
        setFlag(flag, true)
        viewModelOf(activity).restorePurchases()
    }

    private fun openOptions(
        activity: NewDualPremiumActivity,
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    ) {
        AnalyticsManager.trackEvent("Premium - Others Touched", "Source Screen" to "Premium Screen - Old")
        val intent = Intent(activity, NewPremiumOptionsActivity::class.java)
        // The premium config is copied into the extras, so the options screen starts from the same
        // configuration.
        intent.putExtras(toBundle(viewModelOf(activity).getPremiumConfig()))
        launchActivity(launcher, activity, intent)
    }

    private fun onStateAction(activity: NewDualPremiumActivity, action: BaseActivity) {
        // The purchase call receives the BaseActivity found from the composition context, not the
        // NewDualPremiumActivity argument.
        viewModelOf(activity).purchase(action)
    }

    private fun onTermsClicked(action: BaseActivity, context: Context) {
        AnalyticsManager.logEvent("Settings - Terms Touched")
        LinkManager.openLink(action, context.getString(Strings.termsUrl))
    }

    /**
     * Sends the same event name and properties as the CTA, through sendEvent rather than
     * trackScreenEvent, then takes the same navigation.
     */
    private fun onCloseClicked(activity: NewDualPremiumActivity) {
        AnalyticsManager.sendEvent("Premium Screen", mapOf("Origin" to "Original Paywall", "type" to "Primary CTA"))
        activity.navigateToHomeOrPaywall()
    }

    companion object {
        private fun viewModelOf(activity: NewDualPremiumActivity): PremiumViewModel = activity.viewModel

        /**
         * Reads the state at call time, so callbacks see the latest value rather than one captured
         * during composition.
         */
        private fun getUiState(uiState: State<PremiumUiState>): PremiumUiState = uiState.value

        // Walks the context wrappers up to the hosting activity
        private fun findHostActivity(context: Context): BaseActivity {
            var current: Context = context
            // Example: if the context is the activity itself, the first check returns it. Each
            // wrapping layer adds one baseContext step. A chain that ends in a context that is not
            // a wrapper falls through to the exception.
            while (current is ContextWrapper) {
                if (current is BaseActivity) {
                    return current
                }
                current = current.baseContext
            }
            throw IllegalStateException("No activity found")
        }
    }

}
