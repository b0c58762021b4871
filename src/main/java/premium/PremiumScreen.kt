/*
 * Draws the plan paywall. PremiumScreen, an overload of the discount PremiumScreen told apart by
 * its parameters, passes its callbacks to PlansPaywall. There onContinue becomes the close button
 * and restore fills the first link. PlansPaywall shows one selectable row per plan, keyed by sku.
 * It reports the tapped sku through onSelect and marks a row only once the caller passes that sku
 * back as selected. The purchase button and the three links only call back, and snackbar messages
 * come through the manager passed in.
 */
package premium

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.tables.ExitButton
import app.tables.SnackbarHostComponent
import app.tables.clickableText
import app.tables.premiumButton
import app.theme.AppTheme
import billing.BillingStandIn
import com.velmerel.R
import com.velmerel.managers.SnackbarManager

/** The dual-plan paywall: the store's plans to pick from, purchase, restore, other plans and terms. */
@Composable
fun PremiumScreen(
    state: PremiumUiState,
    snackbarController: SnackbarManager,
    onSelectionChange: (String) -> Unit,
    onContinue: () -> Unit,
    onRestore: () -> Unit,
    onMoreOptions: () -> Unit,
    onPurchase: () -> Unit,
    onTerms: () -> Unit,
) = PlansPaywall(
    R.string.dual_premium_title, state.plans, state.selectedOption, snackbarController, onSelectionChange,
    onContinue, R.string.premiumRestore, onRestore, onMoreOptions, onPurchase, onTerms,
)

/** A paywall of plans: close, title, one row per plan (price and trial days), purchase, then three links. */
@Composable
fun PlansPaywall(
    title: Int,
    plans: List<BillingStandIn.Product>,
    selected: String,
    host: SnackbarManager,
    onSelect: (String) -> Unit,
    onClose: () -> Unit,
    secondLink: Int,
    onSecondLink: () -> Unit,
    onOthers: () -> Unit,
    onPurchase: () -> Unit,
    onTerms: () -> Unit,
) {
    // The snackbar host is driven by the given manager, so messages shown through that manager
    // appear here.
    Scaffold(snackbarHost = { SnackbarHostComponent(host) }, containerColor = AppTheme.colorScheme.background) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Closing calls onClose, which the dual-plan screen fills with onContinue.
            ExitButton(onClick = onClose)
            Text(stringResource(title), color = AppTheme.colorScheme.textPrimary, style = AppTheme.typography.title)
            // Rows follow the order of the plans list. If selected matches no sku, no row is
            // marked.
            plans.forEach { plan ->
                Row(
                    Modifier.fillMaxWidth().selectable(plan.sku == selected) { onSelect(plan.sku) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The radio button and the row report the same sku, so tapping either selects
                    // the plan.
                    RadioButton(selected = plan.sku == selected, onClick = { onSelect(plan.sku) })
                    // With trialDays 7 the label gets a separator and the trial-days string for 7.
                    // With 0 or fewer, nothing is added.
                    val trial = if (plan.trialDays > 0) " · " + stringResource(R.string.plan_trial_days, plan.trialDays) else ""
                    Text(plan.price + trial, color = AppTheme.colorScheme.textPrimary)
                }
            }
            // Buying is left to the caller; the button only calls onPurchase.
            premiumButton(text = stringResource(R.string.premiumPurchaseButton), modifier = Modifier.fillMaxWidth(), onClick = onPurchase)
            Row {
                // The first link's text and action come from the caller, so restore fills it on
                // the dual-plan screen.
                clickableText(text = stringResource(secondLink), modifier = Modifier.weight(1f), onClick = onSecondLink)
                clickableText(text = stringResource(R.string.premiumTerms), modifier = Modifier.weight(1f), onClick = onTerms)
                clickableText(text = stringResource(R.string.premiumOthers), modifier = Modifier.weight(1f), onClick = onOthers)
            }
        }
    }
}
