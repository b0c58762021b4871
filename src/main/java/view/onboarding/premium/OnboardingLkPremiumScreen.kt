/*
 * Builds the onboarding paywall in two layers. The outer composable finds the hosting
 * BaseActivity, collects PremiumViewModel's state and wraps the screen content in PremiumDialog,
 * together with a flag for a success dialog. The inner composable holds no state: it draws the
 * offer from PremiumState and reports each tap through callbacks, which the outer one routes to
 * purchase, restore, link opening or onContinue. Sections fade in one after another at 300, 600
 * and 900 ms, and the close button appears at 2000 ms. Analytics events are sent inside the button
 * handlers before each callback runs.
 */
package view.onboarding.premium

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.velmerel.R
import app.base.BaseActivity
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.HostState
import com.velmerel.managers.LinkManager
import com.velmerel.managers.rememberHostState
import app.tables.FeatureItem
import app.tables.PremiumSnackbarHost
import app.tables.lovingKindnessPrimaryButton
import app.tables.lovingKindnessSecondaryButton
import links.privacyUrl
import links.termsUrl
import app.onboarding.delayedAnimatedVisibility
import app.onboarding.formatPriceString
import premium.PremiumState
import premium.PremiumViewModel
import premium.annualOfferNoTrial
import app.theme.AppTheme
import app.theme.screenBackground

/**
 * Premium screen shown during onboarding.
 */
@Composable
fun OnboardingLKPremiumScreen(
    viewModel: PremiumViewModel = viewModel(),
    onContinue: () -> Unit
) {
    // This plain context is used for building the offer and the legal URLs; the activity is
    // resolved separately below because purchases and link opening need a BaseActivity.
    val context = LocalContext.current
    // Walk up the context wrappers to the hosting activity.
    var activityContext: Context = LocalContext.current
    // LocalContext can be a ContextWrapper around the activity, so the loop follows baseContext
    // until it reaches a BaseActivity. If it meets a context that is not a wrapper, check throws
    // IllegalStateException("No activity found"). The walk is not remembered, so it runs again on
    // every recomposition.
    while (activityContext !is BaseActivity) {
        check(activityContext is ContextWrapper) { "No activity found" }
        activityContext = activityContext.baseContext
    }
    // The loop exits only once the value is a BaseActivity, so this cast cannot fail.
    val activity = activityContext as BaseActivity
    val hostState = rememberHostState()
    // Kept across recompositions by remember. The restore tap sets it to true, and
    // onDismissSuccess clears it.
    val showSuccessDialog = remember { mutableStateOf(false) }
    // Each new premium state emission recomposes this function and reaches both PremiumDialog and
    // the content.
    val state by viewModel.premiumState.collectAsState()

    // The first four arguments are positional, so their order must match PremiumDialog's
    // parameters. LaunchedEffect(Unit) calls setOffer once, when the content enters composition,
    // and not again on later recompositions. The restore handler raises the success flag before
    // calling restore.
    PremiumDialog(
        dialogState = state, hostState,
        onContinue,
        showSuccessDialog.value,
        onDismissSuccess = { showSuccessDialog.value = false },
        content = {
            LaunchedEffect(Unit) { viewModel.setOffer(annualOfferNoTrial(context)) }
            OnboardingLkPremiumScreenContent(
                appPremiumState = state,
                hostState = hostState,
                onPurchase = { viewModel.purchase(activity, "Onboarding") },
                onRestore = {
                    showSuccessDialog.value = true
                    viewModel.restore()
                },
                onClose = { onContinue() },
                onTerms = { LinkManager.open(activity, termsUrl(context)) },
                onPrivacy = { LinkManager.open(activity, privacyUrl(context)) }
            )
        }
    )
}

/**
 * Renders the paywall purely from appPremiumState and hands every user action to the caller's
 * lambdas, so purchase, restore and navigation behaviour are decided outside this function.
 */
@Composable
fun OnboardingLkPremiumScreenContent(
    appPremiumState: PremiumState,
    hostState: HostState,
    onPurchase: () -> Unit,
    onRestore: () -> Unit,
    onClose: () -> Unit,
    onTerms: () -> Unit,
    onPrivacy: () -> Unit
) {
    // The snackbar host is bound to the same hostState the caller holds. The Scaffold's inner
    // padding goes on the Box so the content stays clear of the Scaffold's reserved areas.
    Scaffold(
        snackbarHost = { PremiumSnackbarHost(hostState) },
        containerColor = screenBackground(AppTheme.colorScheme),
        content = { padding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
            ) {
                // The header Box has weight(1f), so it takes its weighted share of the height left
                // after the unweighted children are measured.
                Column(
                    modifier = Modifier.background(AppTheme.colorScheme.surface)
                ) {
                    // Header image
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(1f)
                            .paint(
                                painterResource(R.drawable.premium_header),
                                contentScale = ContentScale.Crop
                            )
                    )

                    // The title fades in first, 300 ms after composition.
                    delayedAnimatedVisibility(delayMillis = 300L) {
                        Text(
                            text = stringResource(R.string.premium_title),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 24.dp),
                            textAlign = TextAlign.Center
                        )
                    }

                    // The offer card follows at 600 ms. verticalScroll lets the feature list
                    // scroll when the card is shorter than its rows. Because padding comes after
                    // the scroll modifier, that padding sits inside the scrolling area.
                    delayedAnimatedVisibility(delayMillis = 600L) {
                        // Offer card with the feature list
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .verticalScroll(rememberScrollState())
                                .padding(horizontal = 24.dp, vertical = 18.dp),
                            shape = RoundedCornerShape(36.dp),
                            color = AppTheme.colorScheme.surface,
                            shadowElevation = 8.dp,
                            border = BorderStroke(1.dp, AppTheme.colorScheme.outline)
                        ) {
                            Column(
                                modifier = Modifier.padding(24.dp),
                                verticalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                // A positive days value shows the trial line formatted with that
                                // count; for example, days = 7 fills premium_trial_days with 7.
                                // Zero or a negative value shows the no-trial line instead.
                                if (appPremiumState.offer.days > 0) {
                                    FeatureItem(
                                        stringResource(R.string.premium_trial_days, appPremiumState.offer.days),
                                        R.drawable.ic_check,
                                        Color.White
                                    )
                                } else {
                                    FeatureItem(
                                        stringResource(R.string.premium_no_trial),
                                        R.drawable.ic_check,
                                        Color.White
                                    )
                                }
                                // Four fixed feature rows follow, each with the same check icon
                                // and white tint.
                                FeatureItem(stringResource(R.string.premium_feature_1), R.drawable.ic_check, Color.White)
                                FeatureItem(stringResource(R.string.premium_feature_2), R.drawable.ic_check, Color.White)
                                FeatureItem(stringResource(R.string.premium_feature_3), R.drawable.ic_check, Color.White)
                                FeatureItem(stringResource(R.string.premium_feature_4), R.drawable.ic_check, Color.White)
                                // The last row shows the price and currency as formatted by
                                // formatPriceString, using the context current at this point in
                                // the composition.
                                FeatureItem(
                                    formatPriceString(
                                        LocalContext.current,
                                        appPremiumState.offer.price,
                                        appPremiumState.offer.currency
                                    ),
                                    R.drawable.ic_check,
                                    Color.White
                                )
                            }
                        }
                    }

                    // The bottom block appears at 900 ms, and the width and padding modifier is
                    // passed to the visibility wrapper rather than to the Column.
                    delayedAnimatedVisibility(
                        delayMillis = 900L,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp)
                    ) {
                        // Price, purchase button and legal links
                        Column {
                            // Trial offers show the free days before the yearly price.
                            val priceText = buildAnnotatedString {
                                // Traced example: with days = 7 and a price of 29.99, the text
                                // reads "7 days free then just 29.99/year"; with days = 0 it reads
                                // just "29.99/year". The span colours override the Text's
                                // Color.Black, which therefore applies only to the unstyled
                                // separating spaces.
                                if (appPremiumState.offer.days > 0) {
                                    withStyle(SpanStyle(color = AppTheme.colorScheme.onSurface)) {
                                        append("${appPremiumState.offer.days} days free")
                                    }
                                    append(" ")
                                    withStyle(SpanStyle(color = AppTheme.colorScheme.onSurfaceVariant)) {
                                        append("then just")
                                    }
                                    append(" ")
                                }
                                withStyle(SpanStyle(color = AppTheme.colorScheme.onSurface)) {
                                    append("${appPremiumState.offer.price}/year")
                                }
                            }
                            Text(
                                text = priceText,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 12.dp),
                                color = Color.Black,
                                textAlign = TextAlign.Center,
                                style = AppTheme.typography.titleMedium
                            )
                            // Both analytics events are sent before onPurchase, so they are
                            // recorded whatever the purchase outcome.
                            lovingKindnessPrimaryButton(
                                label = stringResource(R.string.premium_purchase),
                                modifier = Modifier.fillMaxWidth(),
                                onTouch = {
                                    AnalyticsManager.sendEvent("Purchase Touched", "Suborigin" to "Original Paywall")
                                    AnalyticsManager.sendEvent(
                                        "Premium Screen - Purchase Button Tapped",
                                        "Origin" to "Onboarding"
                                    )
                                    onPurchase()
                                }
                            )
                            // Three secondary buttons share the row equally through weight(1f)
                            // each.
                            Row(
                                modifier = Modifier.padding(vertical = 4.dp)
                            ) {
                                // Terms records its tap with AnalyticsManager.log rather than
                                // sendEvent, then opens the terms link through onTerms.
                                lovingKindnessSecondaryButton(
                                    label = stringResource(R.string.terms),
                                    modifier = Modifier.weight(1f),
                                    onTouch = {
                                        AnalyticsManager.log("Settings - Terms Touched")
                                        onTerms()
                                    }
                                )
                                // Sends the restore event, then calls onRestore, which in the
                                // outer screen raises the success dialog flag before starting the
                                // restore.
                                lovingKindnessSecondaryButton(
                                    label = stringResource(R.string.restore),
                                    modifier = Modifier.weight(1f),
                                    onTouch = {
                                        AnalyticsManager.sendEvent("Restore Touched", "Suborigin" to "Original Paywall")
                                        onRestore()
                                    }
                                )
                                // The privacy button calls onPrivacy directly, without sending any
                                // analytics event.
                                lovingKindnessSecondaryButton(
                                    label = stringResource(R.string.privacy),
                                    modifier = Modifier.weight(1f),
                                    onTouch = { onPrivacy() }
                                )
                            }
                        }
                    }
                }

                // Declared after the Column inside the Box, so it is drawn on top at the top-start
                // corner, offset by 8 dp. Because it only becomes visible after 2000 ms, the
                // paywall cannot be closed before then.
                delayedAnimatedVisibility(delayMillis = 2000L) {
                    IconButton(
                        onClick = onClose,
                        modifier = Modifier.offset(8.dp, 8.dp)
                    ) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                    }
                }
            }
        }
    )
}
