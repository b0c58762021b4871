/*
 * Shows the annual no-trial offer and closes with RESULT_OK when premium becomes active, either
 * through the state's purchased flag or through the options screen returning RESULT_OK. The view
 * model's premiumState drives the screen, and a LaunchedEffect keyed on it reacts to each new
 * state. Back finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.velmerel.view.premium

import android.content.Intent
import android.os.Bundle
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
import app.base.BaseActivity
import app.theme.AppTheme
import com.velmerel.R
import com.velmerel.managers.LinkManager
import com.velmerel.managers.SnackbarEvent
import com.velmerel.managers.SnackbarManager
import premium.annualOfferNoTrial
import kotlinx.coroutines.launch
import links.termsUrl
import premium.PremiumViewModel
import utils.IntentExtras
import view.premium.screens.SinglePremiumScreen

/** The single-plan paywall, opened with the source that asked for premium. It closes with RESULT_OK once premium is active. */
class PremiumActivity : BaseActivity() {
    /**
     * Obtained through viewModels(), so it outlives configuration changes. The offer is set again
     * on each onCreate.
     */
    private val viewModel: PremiumViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing source becomes an empty string before it is passed to purchase.
        val source = intent.getStringExtra(IntentExtras.PREMIUM_SOURCE).orEmpty()
        viewModel.setOffer(annualOfferNoTrial(this))
        setContent {
            AppTheme {
                val state by viewModel.premiumState.collectAsState()
                // remember keeps one SnackbarManager across recompositions.
                val hostState = remember { SnackbarManager(SnackbarHostState()) }
                val scope = rememberCoroutineScope()
                val options = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    // A premium result from the options screen closes this paywall too, so the
                    // caller still gets RESULT_OK.
                    if (it.resultCode == RESULT_OK) closeWithPremium()
                }
                LaunchedEffect(state) {
                    // purchased is checked first, so a state that is both purchased and
                    // restoreFailed just closes.
                    if (state.purchased) closeWithPremium()
                    else if (state.restoreFailed) hostState.show(SnackbarEvent.SnackbarMessage(getString(R.string.restore_failed)))
                }
                SinglePremiumScreen(
                    state = state,
                    hostState = hostState,
                    onBackClicked = { finishScreen(this) },
                    onRestoreClicked = viewModel::restore,
                    onOthersClicked = { options.launch(Intent(this, PremiumOptionsActivity::class.java)) },
                    onPurchaseClicked = {
                        viewModel.purchase(this, source)
                        if (!viewModel.premiumState.value.purchased) {
                            // The state is read right after purchase() returns. If purchased is
                            // still false at that moment, the error message is shown.
                            scope.launch { hostState.show(SnackbarEvent.SnackbarMessage(getString(R.string.purchase_error))) }
                        }
                    },
                    onTermsClicked = { LinkManager.openUrl(this, termsUrl(this)) },
                )
            }
        }
    }

    /**
     * The result is set before finishing so the caller receives RESULT_OK.
     */
    private fun closeWithPremium() {
        setResult(RESULT_OK)
        finishScreen(this)
    }
}
