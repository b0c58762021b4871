/*
 * Shows a sale-priced premium paywall in Compose and routes its purchase, restore, close and
 * "other options" actions to billing, dialogs and activity results. onCreate copies offer extras
 * from the launching intent into fields, logs a screen event and points the system back button at
 * the same close path as the on-screen back action, then builds the UI. Prices live in Compose
 * state holders that are seeded at first composition and rewritten through the price listener
 * given to PurchaseManager.startPurchase. A purchase listener is registered while the composition
 * lives and removed on dispose. The private PremiumSaleContent object holds the logic, taking the
 * activity and state holders as arguments rather than keeping state of its own.
 */
package com.velmerel.view.premium

import android.app.ProgressDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.base.BaseActivity
import helpers.IntentExtras
import helpers.ThemeEditorResultHandler
import billing.PriceListener
import billing.PurchaseEvent
import billing.PurchaseListener
import billing.PurchaseOutcome
import billing.PurchaseResultListener
import billing.PurchaseType
import com.velmerel.R
import paywall.premium.SalePremiumScreen
import model.SalePremiumUiState
import links.termsUrl
import pricing.MonthlyPrices
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.AppLanguage
import com.velmerel.managers.DialogManager
import com.velmerel.managers.LinkManager
import com.velmerel.managers.SnackbarManager as MessageHostState
import com.velmerel.managers.PriceFormatter
import com.velmerel.managers.PurchaseManager
import com.velmerel.managers.PurchaseStore
import com.velmerel.managers.SnackbarEvent as SnackbarMessage

class PremiumSaleActivity : BaseActivity() {

    /**
     * The four offer fields are filled only from intent extras in onCreate and are later forwarded
     * unchanged to PremiumOptionsActivity.
     */
    private var offerId: String? = null
    private var offerName: String? = null
    private var offerPrice: String? = null
    private var offerPeriod: String? = null
    /**
     * Stays false unless the launching intent carries a true "from_splash" extra.
     */
    private var fromSplash = false
    /**
     * Set only by restorePurchases and dismissed in every branch of onPurchaseResult; while it is
     * null, those dismiss calls do nothing.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

          // Each extra is copied only when its key is present, so an absent key leaves the field
          // at its null default.
          if (intent.hasExtra(IntentExtras.OFFER_ID)) {
              offerId = intent.getStringExtra(IntentExtras.OFFER_ID)
        }

        if (intent.hasExtra(IntentExtras.OFFER_NAME)) {
            offerName = intent.getStringExtra(IntentExtras.OFFER_NAME)
        }

        if (intent.hasExtra(IntentExtras.OFFER_PRICE)) {
            offerPrice = intent.getStringExtra(IntentExtras.OFFER_PRICE)
        }

        if (intent.hasExtra(IntentExtras.OFFER_PERIOD)) {
            offerPeriod = intent.getStringExtra(IntentExtras.OFFER_PERIOD)
        }

        // Read under a literal key rather than an IntentExtras constant, with false as the
        // fallback.
        if (intent.hasExtra("from_splash")) {
            fromSplash = intent.getBooleanExtra("from_splash", false)
        }

        // Only the presence of FROM_SALE_REMINDER matters here, not its value; it selects which
        // screen event name is logged.
        if (intent.hasExtra(IntentExtras.FROM_SALE_REMINDER)) {
            AnalyticsManager.logScreenEvent("Sale Reminder - Opened", "Ad Sale", null, null, null, "Premium Screen - Sale", null)
        } else {
            AnalyticsManager.logScreenEvent("Premium Sale View", "Ad Sale", null, null, null, "Premium Screen - Sale", null)
        }

        this.setupWindow()

        // The callback intercepts system back, so back goes through requestClose and gets the same
        // confirmation handling as the on-screen back button instead of closing directly.
        onBackPressedDispatcher.addCallback {
            PremiumSaleContent.requestClose(this@PremiumSaleActivity)
        }

        setContent {
            val context = LocalContext.current
            // Walks the context wrappers up to the hosting BaseActivity
            val activity: BaseActivity = run {
                var current: Context = LocalContext.current
                // The walk stops at the first context that is not a ContextWrapper; reaching that
                // point without meeting a BaseActivity fails composition with the exception below.
                while (current is ContextWrapper) {
                    if (current is BaseActivity) {
                        return@run current
                    }
                    current = current.baseContext
                }
                throw IllegalStateException("No activity found")
            }
            val scope = rememberCoroutineScope()
            // remember keeps one host state across recompositions, so snackbars queued from
            // callbacks and the screen that displays them share the same instance.
            val messageHostState = remember { MessageHostState(SnackbarHostState()) }

            // Only RESULT_OK from the options screen closes this screen, and then with RESULT_OK
            // and no message; any other result leaves the user on the sale screen.
            val premiumLauncher = rememberLauncherForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == RESULT_OK) {
                    PremiumSaleContent.finishWithResult(this@PremiumSaleActivity)
                }
            }

            val trialDaysParam = remember { context.getString(R.string.sale_product_id) }

            // These remember blocks compute their starting values once per composition; afterwards
            // only refreshPrices writes to the same holders, and those writes trigger
            // recomposition.
            val trialDays = remember {
                mutableIntStateOf(PriceFormatter.parseTrialDays(trialDaysParam))
            }

            val priceYear = remember {
                mutableStateOf(PriceFormatter.formatYearPrice(trialDaysParam))
            }

            val priceMonth = remember {
                mutableStateOf(MonthlyPrices.monthlyPrice(context))
            }

            val priceSale = remember {
                mutableStateOf(PriceFormatter.salePrice(context))
            }

            // Remembered so that the single instance handed to startPurchase keeps pointing at the
            // same state holders for the life of the composition.
            val priceListener = remember {
                PriceListener { products ->
                    PremiumSaleContent.refreshPrices(
                        context = context,
                        trialDays = trialDays,
                        priceYear = priceYear,
                        priceMonth = priceMonth,
                        priceSale = priceSale,
                        products = products
                    )
                }
            }

            // LaunchedEffect(Unit) runs once each time this content enters composition, so
            // saleCounter rises by one per creation of the screen, including after activity
            // recreation.
            LaunchedEffect(Unit) {
                AppLanguage.saleCounter++
                PurchaseManager.startPurchase(activity, priceListener)
            }

            // Register and unregister are paired here so that the listener, which captures this
            // activity, is released when the composition is disposed.
            DisposableEffect(Unit) {
                val purchaseListener = PurchaseListener { event ->
                    PremiumSaleContent.onPurchaseEvent(context, this@PremiumSaleActivity, event)
                }

                PurchaseManager.registerListener(purchaseListener)

                onDispose {
                    PurchaseManager.unregisterListener(purchaseListener)
                }
            }

            // Kept stable across recompositions so a restore started from any recomposition
            // reports to the same handler.
            val onPurchaseResult = remember {
                PurchaseResultListener { outcome ->
                    PremiumSaleContent.onPurchaseResult(
                        activity = this@PremiumSaleActivity,
                        context = context,
                        baseActivity = activity,
                        scope = scope,
                        messageHostState = messageHostState,
                        outcome = outcome
                    )
                }
            }

            // The UI state is rebuilt on every recomposition from the current values of priceSale
            // and priceYear, so price updates show up without further wiring.
            SalePremiumScreen(
                hostState = messageHostState,
                onBackClicked = {
                    PremiumSaleContent.requestClose(this@PremiumSaleActivity)
                },
                onRestoreClicked = {
                    PremiumSaleContent.startRestore(this@PremiumSaleActivity, onPurchaseResult)
                },
                onOthersClicked = {
                    PremiumSaleContent.launchOptions(this@PremiumSaleActivity, premiumLauncher)
                },
                onPurchaseClicked = { PurchaseManager.purchase(activity, context.getString(R.string.sale_product_id)) },
                onTermsClicked = { LinkManager.openUrl(context, termsUrl(context)) },
                state = SalePremiumUiState(
                    SalePremiumUiState.SaleProduct(PremiumSaleContent.getPriceSale(priceSale)),
                    SalePremiumUiState.RegularProduct(priceYear.value, context.getString(R.string.sale_price_period))
                )
            )
        }
    }

    /**
     * Nested in the activity, so it can read and write the activity's private offer fields and
     * progressDialog directly.
     */
    private object PremiumSaleContent {
        fun setTrialDays(participantTrialDays: MutableIntState, trialDays: Int) {
            participantTrialDays.intValue = trialDays
        }

        fun getTrialDays(participantTrialDays: MutableIntState): Int {
            return participantTrialDays.intValue
        }

        fun setPriceYear(priceYear: MutableState<String>, value: String) {
            priceYear.value = value
        }

        fun setPriceMonth(priceMonth: MutableState<String>, value: String) {
            priceMonth.value = value
        }

        fun setPriceSale(priceSale: MutableState<String>, value: String) {
            priceSale.value = value
        }

        fun getPriceMonth(priceMonth: MutableState<String>): String {
            return priceMonth.value
        }

        fun getPriceSale(priceSale: MutableState<String>): String {
            return priceSale.value
        }

        /**
         * Called from the price listener, and simply delegates to loadPrices with the same
         * holders.
         */
        fun refreshPrices(
            context: Context,
            trialDays: MutableIntState,
            priceYear: MutableState<String>,
            priceMonth: MutableState<String>,
            priceSale: MutableState<String>,
            products: List<*>?
        ) {
            loadPrices(
                context = context,
                trialDays = trialDays,
                priceYear = priceYear,
                priceMonth = priceMonth,
                priceSale = priceSale,
                products = products
            )
        }

        fun loadPrices(
            context: Context,
            trialDays: MutableIntState,
            priceYear: MutableState<String>,
            priceMonth: MutableState<String>,
            priceSale: MutableState<String>,
            @Suppress("UNUSED_PARAMETER") products: List<*>?
        ) {
            // Both values come from string resources, so a refresh re-derives prices from
            // resources and the formatter helpers.
            val trialDaysParam = context.getString(R.string.sale_product_id)
            val priceParam = context.getString(R.string.trial_product_id)

            // Each setter writes a Compose state value, which is what makes SalePremiumScreen
            // recompose with the new text.
            setTrialDays(trialDays, PriceFormatter.parseTrialDays(priceParam))
            setPriceYear(priceYear, PriceFormatter.formatYearPrice(trialDaysParam))
            setPriceMonth(priceMonth, MonthlyPrices.monthlyPrice(context))
            setPriceSale(priceSale, PriceFormatter.salePrice(context))
        }

        /**
         * Both the system back callback and the on-screen back button arrive here.
         */
        fun requestClose(activity: PremiumSaleActivity) {
            confirmClose(activity)
        }

        fun confirmClose(activity: PremiumSaleActivity) {
            // When shouldSkipConfirm is true, the screen closes at once with RESULT_OK. Otherwise
            // only a confirming answer closes it, with RESULT_CANCELED, while declining leaves it
            // open; both answers are logged first.
            if (AppLanguage.shouldSkipConfirm()) {
                activity.setResult(RESULT_OK, Intent())
                activity.finishScreen(activity)
            } else {
                DialogManager.showConfirmDialog(activity) { answer ->
                    AnalyticsManager.sendEvent(if (answer) "PremiumSale-Confirm-Touched" else "PremiumSale-Cancel-Touched")
                    if (answer) {
                        activity.setResult(RESULT_CANCELED, Intent())
                        activity.finishScreen(activity)
                    }
                }
            }
        }

        /**
         * With the default empty message no extra is added. For example, the options-launcher path
         * returns RESULT_OK with a bare intent, while purchase paths put the success string under
         * "toast_message".
         */
        fun finishWithResult(
            activity: PremiumSaleActivity,
            message: String = ""
        ) {
            val resultIntent = Intent()
            if (message.isNotEmpty()) {
                resultIntent.putExtra("toast_message", message)
            }
            activity.setResult(RESULT_OK, resultIntent)
            activity.finishScreen(activity)
        }

        fun launchOptions(
            activity: PremiumSaleActivity,
            premiumLauncher: ActivityResultLauncher<Intent>
        ) {
            openPremiumOptions(activity, premiumLauncher)
        }

        /**
         * Each offer field is forwarded even when null, so the options screen receives the key
         * with a null value rather than no key.
         */
        fun openPremiumOptions(
            activity: PremiumSaleActivity,
            premiumLauncher: ActivityResultLauncher<Intent>
        ) {
            AnalyticsManager.logEvent("Premium - Others Touched", "Source Screen" to "Premium Screen - Old")

            val intent = Intent(activity, PremiumOptionsActivity::class.java)
            intent.putExtra(IntentExtras.OFFER_ID, activity.offerId)
            intent.putExtra(IntentExtras.OFFER_NAME, activity.offerName)
            intent.putExtra(IntentExtras.OFFER_PRICE, activity.offerPrice)
            intent.putExtra(IntentExtras.OFFER_PERIOD, activity.offerPeriod)
            premiumLauncher.launch(intent)
        }

        fun startRestore(
            activity: PremiumSaleActivity,
            onPurchaseResult: PurchaseResultListener
        ) {
            restorePurchases(activity, onPurchaseResult)
        }

        fun restorePurchases(
            activity: PremiumSaleActivity,
            onPurchaseResult: PurchaseResultListener
        ) {
            AnalyticsManager.logEvent("Restore Touched", "Source Screen" to "Premium Screen - Old")
            // The dialog cannot be cancelled, so it stays up until onPurchaseResult dismisses it
            // in one of its branches.
            activity.progressDialog = ThemeEditorResultHandler.showProgress(
                activity,
                activity.getString(R.string.restoring_purchases),
                isCancellable = false
            )
            // The outcome is reported through onPurchaseResult rather than returned from this
            // call.
            PurchaseManager.restore(activity, restore = true, onResult = onPurchaseResult)
        }

        fun onPurchaseResult(
            activity: PremiumSaleActivity,
            context: Context,
            baseActivity: BaseActivity,
            scope: CoroutineScope,
            messageHostState: MessageHostState,
            outcome: PurchaseOutcome
        ) {
            // Only a Success whose type is Subscription or Restored closes the screen with the
            // success message. Any other Success type, and any Failure, dismisses the progress
            // dialog and keeps the screen open with a snackbar.
            when (outcome) {
                is PurchaseOutcome.Success -> {
                    when (outcome.type) {
                        is PurchaseType.Subscription,
                        is PurchaseType.Restored -> {
                            AnalyticsManager.logEvent("Purchase Premium Restored", "Suborigin" to "Original Paywall")
                            activity.progressDialog?.dismiss()
                            val text = context.getString(R.string.purchase_success_message)
                            finishWithResult(activity, text)
                        }

                        else -> {
                            activity.progressDialog?.dismiss()
                            // The snackbar request is posted to the UI thread first and then
                            // launched in the composition's coroutine scope.
                            baseActivity.runOnUiThread {
                                showPurchaseError(scope, messageHostState, context)
                            }
                        }
                    }
                }

                is PurchaseOutcome.Failure -> {
                    activity.progressDialog?.dismiss()
                    baseActivity.runOnUiThread {
                        showRestoreError(scope, messageHostState, context)
                    }
                }
            }
        }

        fun showPurchaseError(
            scope: CoroutineScope,
            messageHostState: MessageHostState,
            context: Context
        ) {
            // The scope comes from rememberCoroutineScope, so it is cancelled when the composition
            // leaves and a pending message is then dropped.
            scope.launch {
                messageHostState.show(
                    SnackbarMessage.SnackbarMessage(context.getString(R.string.restore_failed))
                )
            }
        }

        fun showRestoreError(
            scope: CoroutineScope,
            messageHostState: MessageHostState,
            context: Context
        ) {
            scope.launch {
                messageHostState.show(
                    SnackbarMessage.SnackbarMessage(context.getString(R.string.restore_failed))
                )
            }
        }

        fun onPurchaseEvent(
            context: Context,
            activity: PremiumSaleActivity,
            event: PurchaseEvent
        ) {
            // Events arrive through the listener registered in DisposableEffect, and only while
            // this content is composed.
            when (event) {
                is PurchaseEvent.Success -> {
                    // Finishing happens inside the loop, so a Success with an empty product list
                    // finishes nothing and the screen stays open.
                    for (product in event.products) {
                        val text = context.getString(R.string.purchase_success_message)
                        finishWithResult(activity, text)
                    }
                }

                is PurchaseEvent.Error -> {
                    // Any store other than RevenueCat is labelled as Google Play. An error is only
                    // logged here and does not close the screen or show a message.
                    val from = if (event.store == PurchaseStore.RevenueCat) {
                        "Error RevenueCat purchase product"
                    } else {
                        "Error Google Play purchase product"
                    }
                    AnalyticsManager.logError(
                        from,
                        event.message,
                        "PremiumActivity",
                        emptyMap()
                    )
                }
            }
        }

    }
}
