/*
 * Composables for a premium paywall screen: a footer with a purchase button and three link texts,
 * a centred offer line built from trial length and yearly price, and a column of four trial steps
 * with dates. Each one reads its text from string resources and its colours and type styles from
 * AppTheme. They share no state: the caller supplies every value and click callback, and the step
 * dates are computed from the device's current date.
 */
package paywall.premium

import onboarding.gradientBrushFrom
import onboarding.stepsColumn
import onboarding.trialStep
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.velmerel.R.drawable as Drawables
import com.velmerel.R.string as ResourceIds
import app.tables.clickableText
import app.tables.premiumButton
import app.theme.AppTheme
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The purchase button always shows. It is preceded by either the caller's footer slot or a default
 * centred note, and followed by a row of three links.
 */
@Composable
internal fun premiumFooter(
    modifier: Modifier = Modifier,
    footer: @Composable (() -> Unit)? = null,
    text: String = stringResource(ResourceIds.premiumPurchaseButton),
    onPurchaseClicked: () -> Unit,
    onRestoreClicked: () -> Unit,
    onOthersClicked: () -> Unit,
    onTermsClicked: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // A non-null footer replaces the default note entirely, so the two never appear together.
        if (footer != null) {
            footer()
        } else {
            Text(
                text = stringResource(ResourceIds.premiumFooterNote),
                color = AppTheme.colorScheme.footerText,
                modifier = modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.footerText,
            )
        }
        premiumButton(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            onClick = onPurchaseClicked,
        )
        // Each link has weight 1f, so the three split the row's width equally. On screen they run
        // restore, terms, others, which is not the order of the callback parameters.
        Row(
            horizontalArrangement = Arrangement.Center,
            modifier = modifier
        ) {
            clickableText(
                text = stringResource(ResourceIds.premiumRestore),
                modifier = Modifier.weight(1f),
                onClick = onRestoreClicked
            )

            clickableText(
                text = stringResource(ResourceIds.premiumTerms),
                modifier = Modifier.weight(1f),
                onClick = onTermsClicked
            )

            clickableText(
                text = stringResource(ResourceIds.premiumOthers),
                modifier = Modifier.weight(1f),
                onClick = onOthersClicked
            )
        }
    }
}

/**
 * Builds one annotated string and shows it as a single centred Text. The caller formats priceYear;
 * only trialDays is inserted as a number.
 */
@Composable
internal fun premiumOfferText(
    trialDays: Int,
    priceYear: String,
    modifier: Modifier = Modifier,
    offerSuffix: String = ""
) {
    val fontColor = AppTheme.colorScheme.offerText
    val offerText = buildAnnotatedString {
        // A positive trialDays, for example 7, selects the trial template filled with 7 and the
        // price. Zero or a negative value falls back to the price-only template, wrapped in a span
        // of the offer colour.
        if (trialDays > 0) {
            append(stringResource(ResourceIds.premiumOfferWithTrial, trialDays, priceYear))
        } else {
            withStyle(
                style = SpanStyle(color = fontColor)
            ) {
                append(stringResource(ResourceIds.premiumOfferPrice, priceYear))
            }
        }
        // An empty suffix adds nothing. Any other suffix follows the offer sentence after ". ", so
        // the suffix is never preceded by a bare separator.
        if (offerSuffix.isNotEmpty()) {
            append(". ")
            append(offerSuffix)
        }
    }

    Text(
        text = offerText,
        color = fontColor,
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        textAlign = TextAlign.Center,
        style = AppTheme.typography.offerText,
    )
}

@Composable
internal fun stepsContent() {

    // Remembered, so the formatter is built once per composition. It uses the default locale at
    // that moment and renders the day then the short month name, such as "12 Mar" in English.
    val formatter = remember { DateTimeFormatter.ofPattern("d MMM", Locale.getDefault()) }
    // Both dates are remembered, so they stay fixed while this stays composed, even past midnight.
    // On the 10th, in2Days is the 12th and in3Days the 13th.
    val in2Days = remember { LocalDate.now().plusDays(2).format(formatter) }
    val in3Days = remember { LocalDate.now().plusDays(3).format(formatter) }


    // The four steps appear in fixed order, and only the first is highlighted.
    stepsColumn(
        firstBrush = AppTheme.colorScheme.gradientBrushFrom()
    ) {
        trialStep(
            iconRes = Drawables.trialStepOneIcon,
            title = stringResource(ResourceIds.trialStepOneTitle),
            subtitle = stringResource(ResourceIds.trialStepOneDescription),
            isHighlighted = true,
        )

        trialStep(
            iconRes = Drawables.trialStepTwoIcon,
            title = stringResource(ResourceIds.trialStepTwoTitle),
            subtitle = stringResource(ResourceIds.trialStepTwoDescription),
        )

        // Steps three and four fill their title templates with the remembered dates, two and three
        // days from today.
        trialStep(
            iconRes = Drawables.trialStepThreeIcon,
            title = stringResource(ResourceIds.trialStepThreeTitle, in2Days),
            subtitle = stringResource(ResourceIds.trialStepThreeDescription),
        )

        trialStep(
            iconRes = Drawables.trialStepFourIcon,
            title = stringResource(ResourceIds.trialStepFourTitle, in3Days),
            subtitle = stringResource(ResourceIds.trialStepFourDescription),
        )

        // Adds 18dp of empty space after the last step, inside the steps column.
        Spacer(modifier = Modifier.height(18.dp))
    }
}
