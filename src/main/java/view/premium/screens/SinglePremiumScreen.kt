/*
 * Builds a paywall screen for a single plan: a scrolling area with a hero image, a title, a back
 * bar and a card of feature lines, above a fixed footer with the purchase controls. All plan data
 * shown comes from state.plan (offerDays, offer and price). Every user action goes straight out
 * through the callbacks, so the screen holds no state beyond its scroll position. The snackbar
 * host is fed from hostState, so callers can show messages over the screen. The file-level opt-in
 * covers the experimental Material 3 APIs used here, such as the top app bar colors.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package view.premium.screens

import com.velmerel.managers.SnackbarManager as PremiumHostState
import app.tables.SnackbarHostComponent as AppSnackbarHost
import components.TableRow as Card
import app.tables.ExitButton
import components.screenHeaderText as ScreenHeader
import app.tables.ScreenHeader as TopBar
import paywall.premium.premiumFooter
import paywall.premium.premiumOfferText
import premium.PremiumState
import com.velmerel.R
import app.theme.AppTheme
import utils.formatOfferDescription
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Stateless composable that recomposes whenever state changes and reads only state.plan.
 * onBackClicked goes to the exit button in the top bar, and the other four callbacks go to the
 * footer.
 */
@Composable
internal fun SinglePremiumScreen(
    state: PremiumState,
    hostState: PremiumHostState,
    onBackClicked: () -> Unit,
    onRestoreClicked: () -> Unit,
    onOthersClicked: () -> Unit,
    onPurchaseClicked: () -> Unit,
    onTermsClicked: () -> Unit
) {
    // The Scaffold's content padding, passed in as it, is applied to the outer Column so that
    // content stays clear of areas the Scaffold reserves, such as the snackbar slot.
    Scaffold(
        snackbarHost = { AppSnackbarHost(hostState) },
        containerColor = AppTheme.colorScheme.background,
    ) {
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
        ) {
            // weight(1f) gives this column whatever height remains after the footer column is
            // measured, so the footer stays pinned to the bottom and only this part scrolls. The
            // bounded height that the weight provides is what lets verticalScroll work inside a
            // fillMaxSize column.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                // Box children are drawn in order, so the image is the backdrop, the title
                // overlays its bottom edge, and the top bar is drawn last, on top of both. Because
                // this box sits inside the scrolling column, the back bar scrolls away with the
                // image rather than staying fixed.
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Image(
                        modifier = Modifier.fillMaxWidth(),
                        painter = painterResource(id = R.drawable.premium_big),
                        contentDescription = "Premium",
                        contentScale = ContentScale.Crop
                    )

                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 4.dp),
                        text = stringResource(id = R.string.unlock_premium_features),
                        color = AppTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.titleLarge
                    )

                    // The transparent container color lets the image show through behind the bar.
                    TopBar(
                        title = stringResource(R.string.back),
                        navigationIcon = {
                            ExitButton(
                                onClick = onBackClicked
                            )
                        },
                        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
                    )
                }

                Card(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // A positive offerDays picks the string that takes a day count. For
                        // example, 7 gives the days text formatted with 7, while zero or a
                        // negative value falls back to the plain unlock text.
                        val totalDays = state.plan.offerDays
                        if (totalDays > 0) {
                            ScreenHeader(
                                text = stringResource(
                                    R.string.unlock_complete_library_for_x_days,
                                    state.plan.offerDays
                                ),
                                icon = R.drawable.baseline_check_24
                            )
                        } else {
                            ScreenHeader(
                                text = stringResource(R.string.unlock_complete_library),
                                icon = R.drawable.baseline_check_24
                            )
                        }

                        ScreenHeader(
                            text = stringResource(R.string.verified_meditations),
                            icon = R.drawable.baseline_check_24
                        )

                        ScreenHeader(
                            text = stringResource(R.string.daily_update),
                            icon = R.drawable.baseline_check_24
                        )

                        ScreenHeader(
                            text = stringResource(R.string.no_ads),
                            icon = R.drawable.baseline_check_24
                        )

                        ScreenHeader(
                            text = stringResource(R.string.pause_anytime),
                            icon = R.drawable.baseline_check_24
                        )

                        // The last line is built at runtime from the current context, the plan's
                        // offer and its price, rather than taken from a fixed string resource like
                        // the lines above it.
                        ScreenHeader(
                            text = formatOfferDescription(
                                LocalContext.current,
                                state.plan.offer,
                                state.plan.price
                            ),
                            icon = R.drawable.baseline_check_24
                        )
                    }
                }
            }

            // This column sits outside the weighted column, so it keeps its natural height and
            // stays visible below the scroll area.
            Column(
                modifier = Modifier.padding(horizontal = 24.dp),
            ) {
                // The offer text receives offerDays as trialDays and offer as priceYear, the same
                // plan values the card above shows.
                premiumFooter(
                    footer = {
                        premiumOfferText(
                            trialDays = state.plan.offerDays,
                            priceYear = state.plan.offer,
                            modifier = Modifier.fillMaxWidth()
                        )
                    },
                    onPurchaseClicked = onPurchaseClicked,
                    onRestoreClicked = onRestoreClicked,
                    onOthersClicked = onOthersClicked,
                    onTermsClicked = onTermsClicked
                )
            }
        }
    }
}
