/*
 * Shows every other purchase option on one scrolling column. Each product button and restore call
 * the view model synchronously, and onPurchased or onRestored runs only when the call returns
 * true. Links for yearly options, lifetime, terms and privacy appear only when their callbacks are
 * given, and the copy-code row only when the view model has an offer code. Copying puts the text
 * on the clipboard first and then calls back.
 */
package premiumoptions

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.tables.ExitButton
import app.tables.clickableText
import app.tables.premiumButton
import app.theme.AppTheme
import com.velmerel.R

/** The other plans: a button per product, restore, the store page, and the offer code and support email to copy. */
@Composable
fun PremiumOptionsScreen(
    viewModel: PremiumOptionsViewModel,
    onCopyCode: () -> Unit = {},
    onCopyEmail: () -> Unit = {},
    onOpenStore: () -> Unit,
    onPurchased: () -> Unit,
    onRestored: () -> Unit,
    onClose: () -> Unit,
    onClickTerms: (() -> Unit)? = null,
    onClickPrivacy: (() -> Unit)? = null,
    onYearlyOptionsClick: (() -> Unit)? = null,
    onLifetimeOptionClick: (() -> Unit)? = null,
) {
    // The cast throws unless the composition's context is itself an Activity, not a wrapper around
    // one.
    val activity = LocalContext.current as Activity
    val clipboard = LocalClipboardManager.current
    Column(
        modifier = Modifier.fillMaxSize().background(AppTheme.colorScheme.background).verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ExitButton(onClick = onClose)
        Text(text = stringResource(R.string.premium_options_title), color = AppTheme.colorScheme.textPrimary, style = AppTheme.typography.title)
        // One button per store product, labelled with its price and in the store's order.
        viewModel.products.forEach { product ->
            premiumButton(text = product.price, modifier = Modifier.fillMaxWidth()) {
                // A purchase that returns false leaves the screen as it is with no callback.
                if (viewModel.purchase(activity, product.sku)) onPurchased()
            }
        }
        // Calls onRestored only when at least one purchase is restored.
        clickableText(text = stringResource(R.string.restore_purchases)) { if (viewModel.restore()) onRestored() }
        clickableText(text = stringResource(R.string.open_store), onClick = onOpenStore)
        // Each optional link is left out entirely when its callback is null.
        onYearlyOptionsClick?.let { clickableText(text = stringResource(R.string.yearly_options), onClick = it) }
        onLifetimeOptionClick?.let { clickableText(text = stringResource(R.string.lifetime_option), onClick = it) }
        onClickTerms?.let { clickableText(text = stringResource(R.string.terms), onClick = it) }
        onClickPrivacy?.let { clickableText(text = stringResource(R.string.privacy), onClick = it) }
        // Shown only when an offer id was passed in the saved state.
        viewModel.offerCode?.let { code ->
            clickableText(text = stringResource(R.string.copy_code)) {
                clipboard.setText(AnnotatedString(code))
                onCopyCode()
            }
        }
        clickableText(text = stringResource(R.string.copy_email)) {
            // The email comes from the app's resources, read through the activity.
            clipboard.setText(AnnotatedString(activity.getString(R.string.support_email)))
            onCopyEmail()
        }
    }
}
