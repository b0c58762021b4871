/*
 * Renders a sale paywall screen. SalePremiumScreen hands its state, snackbar host and click
 * callbacks unchanged to LkSalePremiumContent, which lays them out. The layout splits into a
 * scrolling upper area (header image, title, top bar, feature list) and a bottom area (price line,
 * purchase button, three text links) that stays in view. The screen keeps no state beyond two
 * remembered price strings. Every tap is passed back to the caller, and purchase and terms taps
 * log an analytics event first.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package paywall.premium

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.velmerel.R
import androidx.compose.ui.text.style.TextDecoration
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.SnackbarManager as AppSnackbarHostState
import app.tables.SnackbarHostComponent as AppSnackbarHost
import app.tables.ExitButton
import app.tables.ScreenHeader
import components.TableRow
import app.tables.clickableText
import app.tables.premiumButton
import components.screenHeaderText
import model.SalePremiumUiState
import androidx.compose.ui.graphics.Color
import app.theme.AppTheme
import utils.formatPricePeriod

/**
 * Pure pass-through: the parameter order differs from LkSalePremiumContent, but named arguments
 * tie each callback to the parameter of the same name.
 */
@Composable
fun SalePremiumScreen(
    state: SalePremiumUiState,
    hostState: AppSnackbarHostState,
    onBackClicked: () -> Unit,
    onRestoreClicked: () -> Unit,
    onOthersClicked: () -> Unit,
    onPurchaseClicked: () -> Unit,
    onTermsClicked: () -> Unit,
) = LkSalePremiumContent(
    hostState = hostState,
    state = state,
    onBackClicked = onBackClicked,
    onPurchaseClicked = onPurchaseClicked,
    onRestoreClicked = onRestoreClicked,
    onOthersClicked = onOthersClicked,
    onTermsClicked = onTermsClicked,
)

@Composable
fun LkSalePremiumContent(
    hostState: AppSnackbarHostState,
    state: SalePremiumUiState,
    onBackClicked: () -> Unit,
    onPurchaseClicked: () -> Unit,
    onRestoreClicked: () -> Unit,
    onOthersClicked: () -> Unit,
    onTermsClicked: () -> Unit,
) {
    // Read once during composition and reused by the getString calls in the price line.
    val context = LocalContext.current
    // Prices are shown with all whitespace removed
    val salePrice = remember {
        state.saleProduct.localizedPrice.replace(Regex("\\s+"), "")
    }
    // Same no-key rule as salePrice, but this reads formattedPrice rather than localizedPrice.
    val regularPrice = remember {
        state.regularProduct.formattedPrice.replace(Regex("\\s+"), "")
    }

    Scaffold(
        snackbarHost = {
            AppSnackbarHost(
                hostState
            )
        },
        containerColor = AppTheme.colorScheme.background,
    ) {
        paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues).fillMaxSize(),
        ) {
            // weight(1f) gives this column only the height left after the bottom column is
            // measured, so only this part scrolls and the price and buttons stay pinned.
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()),
            ) {
                // Box draws its children in order: the image first, the title over its bottom
                // edge, and the transparent header last, on top.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Crop fills the full width and may trim the image's edges to keep its aspect
                    // ratio.
                    Image(
                        painter = painterResource(id = R.drawable.sale_premium_header),
                        contentDescription = "Premium",
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.Crop,
                    )

                    // Aligned to the Box's bottom with 4dp below, so the title sits over the lower
                    // part of the image.
                    Text(
                        text = stringResource(R.string.sale_title),
                        modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter).padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 4.dp),
                        color = AppTheme.colorScheme.textPrimary,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.title,
                    )

                    // Declared last so it is drawn above the image and its exit button receives
                    // taps; the transparent container lets the image show through.
                    ScreenHeader(
                        title = stringResource(R.string.sale_header_title),
                        navigationIcon = { ExitButton(onClick = onBackClicked) },
                        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
                    )
                }

                TableRow(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    contentPadding = PaddingValues(0.dp),
                ) {
                    // The TableRow's own contentPadding is zero, so this 16dp padding and 8dp
                    // spacing set all the inner space of the feature list.
                    Column(
                        modifier = Modifier.fillMaxWidth().weight(1f).padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        val feature1 = stringResource(R.string.premium_feature_1)
                        val feature2 = stringResource(R.string.premium_feature_2)
                        val feature3 = stringResource(R.string.premium_feature_3)
                        val feature4 = stringResource(R.string.premium_feature_4)
                        // The fifth line is not a fixed resource. It is built from the regular
                        // product's raw formattedPrice, which keeps the whitespace removed
                        // elsewhere, and its billing period.
                        val feature5 = formatPricePeriod(LocalContext.current, state.regularProduct.formattedPrice, state.regularProduct.billingPeriod)
                        // The sixth line shown reads the resource named premium_feature_5.
                        val feature6 = stringResource(R.string.premium_feature_5)

                        // The six lines are shown in declaration order, each with the same icon.
                        screenHeaderText(feature1, R.drawable.ic_premium_feature)
                        screenHeaderText(feature2, R.drawable.ic_premium_feature)
                        screenHeaderText(feature3, R.drawable.ic_premium_feature)
                        screenHeaderText(feature4, R.drawable.ic_premium_feature)
                        screenHeaderText(feature5, R.drawable.ic_premium_feature)
                        screenHeaderText(feature6, R.drawable.ic_premium_feature)
                    }
                }
            }

            // Declared outside the scrolling column, so this block is always visible below it.
            Column(
                modifier = Modifier.padding(horizontal = 24.dp),
            ) {
                // Price line built from three separately styled parts
                Text(
                    text = buildAnnotatedString {
                        // Three styled runs make up the price line. With a prefix "Only", regular
                        // "$9.99", sale "$4.99" and period "year", it reads "Only $9.99  $4.99
                        // /year" with $9.99 struck through. There are two spaces before the sale
                        // price: one from the plain append and one from the leading space in the
                        // last run.
                        withStyle(SpanStyle(color = AppTheme.colorScheme.textPrimary)) {
                            append(context.getString(R.string.sale_price_prefix))
                        }
                        append(" ")
                        // The regular price is shown struck through in the secondary color to mark
                        // it as the old price.
                        withStyle(SpanStyle(color = AppTheme.colorScheme.textSecondary, textDecoration = TextDecoration.LineThrough)) {
                            append(regularPrice)
                        }
                        append(" ")
                        withStyle(SpanStyle(color = AppTheme.colorScheme.textPrimary)) {
                            append(" " + salePrice + " /" + context.getString(R.string.sale_price_period))
                        }
                    },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body,
                )

                // The analytics event is logged before onPurchaseClicked runs, with Suborigin
                // fixed to "Original Paywall".
                premiumButton(
                    text = stringResource(R.string.sale_purchase_button),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        AnalyticsManager.trackEventWithProperty("Purchase Touched", "Suborigin" to "Original Paywall")
                        onPurchaseClicked()
                    },
                )

                // Each link has weight(1f), so the three links split the row's width equally.
                Row(
                    horizontalArrangement = Arrangement.Center,
                ) {

                    // The restore callback is passed straight through, with no analytics event.
                    clickableText(
                        text = stringResource(R.string.restore_purchases),
                        modifier = Modifier.weight(1f),
                        onClick = onRestoreClicked,
                    )
                    // This logs the event named "Settings - Terms Touched" even though the tap
                    // comes from this paywall.
                    clickableText(
                        text = stringResource(R.string.terms),
                        modifier = Modifier.weight(1f),
                        onClick = {
                            AnalyticsManager.trackEvent("Settings - Terms Touched")
                            onTermsClicked()
                        },
                    )
                    // The others callback is passed straight through, with no analytics event.
                    clickableText(
                        text = stringResource(R.string.others),
                        modifier = Modifier.weight(1f),
                        onClick = onOthersClicked,
                    )
                }
            }
        }
    }
}
