/*
 * Every sheet variant funnels into SheetBody, which fixes the layout: a close button at the end,
 * then the illustration, title, text and buttons, centred in one padded column. The variants
 * differ only in how they build the illustration and which callbacks they map to onShow and
 * onClose. The image and icon variants use SheetImage, and a tap on it runs the action they pass.
 */
package sheets

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.velmerel.R

/**
 * The one bottom-sheet body every sheet draws: a close button, an illustration, a title, a text, the main button and
 * an optional second button. [onShow] runs once when the sheet is first drawn; [onClose] is the close button.
 */
@Composable
fun SheetBody(
    illustration: @Composable () -> Unit,
    title: String,
    description: String,
    primary: Pair<String, () -> Unit>,
    secondary: Pair<String, () -> Unit>? = null,
    onShow: () -> Unit = {},
    onClose: () -> Unit,
) {
    // Keyed on Unit, so onShow runs once each time the sheet enters the composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { onShow() }
    Column(
        Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // align(Alignment.End) moves this one button out of the column's centring.
        IconButton(onClick = onClose, modifier = Modifier.align(Alignment.End)) {
            Icon(painterResource(R.drawable.close), contentDescription = stringResource(R.string.sheet_close))
        }
        // The illustration is drawn as given; its size and click handling are up to the caller.
        illustration()
        Text(title, style = AppTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(description, style = AppTheme.typography.body, textAlign = TextAlign.Center)
        // The main button spans the full width and runs the pair's function, with the pair's first
        // element as its label.
        Button(onClick = primary.second, modifier = Modifier.fillMaxWidth()) { Text(primary.first) }
        // The second button is a text button and is left out entirely when null.
        secondary?.let { (label, onClick) -> TextButton(onClick = onClick) { Text(label) } }
    }
}

/**
 * Draws a 120 dp image that stays clickable even with the default no-op action; it has no content
 * description.
 */
@Composable
private fun SheetImage(@DrawableRes image: Int, onClick: () -> Unit = {}) =
    Image(painterResource(image), contentDescription = null, modifier = Modifier.size(120.dp).clickable(onClick = onClick))

/** An icon sheet: the main button, an impression when shown, and a secondary (close) action. */
@Composable
fun BottomSheet(
    @DrawableRes icon: Int,
    title: String,
    description: String,
    primaryAction: Pair<String, () -> Unit>,
    impressionEvent: () -> Unit,
    secondaryEvent: () -> Unit,
) = SheetBody({ SheetImage(icon) }, title, description, primaryAction, onShow = impressionEvent, onClose = secondaryEvent)

/** An image sheet (with an optional second image beside it): a tap on the image is its own action. */
@Composable
fun BottomSheet(
    @DrawableRes image: Int,
    @DrawableRes secondaryImage: Int? = null,
    title: String,
    description: String,
    action: Pair<String, () -> Unit>,
    onImageClick: () -> Unit,
    onDismiss: () -> Unit,
) = SheetBody(
    {
        // Both images run the same onImageClick; the second is drawn only when one is given.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            SheetImage(image, onImageClick)
            secondaryImage?.let { SheetImage(it, onImageClick) }
        }
    },
    title, description, action, onClose = onDismiss,
)

/** A sheet with its own illustration; rejecting it is the close button. */
@Composable
fun BottomSheet(
    illustration: @Composable () -> Unit,
    title: String,
    message: String,
    button: Pair<String, () -> Unit>,
    onShow: () -> Unit,
    onRejected: () -> Unit,
) = SheetBody(illustration, title, message, button, onShow = onShow, onClose = onRejected)

/** A sheet with a main and an optional second button; a tap on the icon is the tertiary action. */
@Composable
fun ActionBottomSheet(
    @DrawableRes icon: Int,
    titleText: String,
    descriptionText: String,
    primaryButton: Pair<String, () -> Unit>,
    secondaryButton: Pair<String, () -> Unit>? = null,
    onTertiaryClick: () -> Unit,
    onDismiss: () -> Unit,
) = SheetBody({ SheetImage(icon, onTertiaryClick) }, titleText, descriptionText, primaryButton, secondaryButton, onClose = onDismiss)

/** The sheets' icons and images. */
object BottomSheetIcons {
    // Each function returns a drawable id, for use as a sheet's icon or image argument.
    fun congratulations() = R.drawable.sheet_congratulations
    fun dailyReminders() = R.drawable.sheet_daily_reminders
}

/**
 * Drawable ids in the form the sheets' DrawableRes parameters take.
 */
object SheetIcons {
    fun collection() = R.drawable.sheet_collection
    fun battery() = R.drawable.sheet_battery
}

/**
 * Drawable ids for sheet images, each returned by its own function.
 */
object SheetImages {
    fun shareQuoteImage() = R.drawable.sheet_share_quote
    fun newNavigationImage() = R.drawable.sheet_new_navigation
    fun newNavigationSecondaryImage() = R.drawable.sheet_new_navigation_secondary
    fun newCategoriesImage() = R.drawable.sheet_new_categories
}

/**
 * A ready-made illustration lambda that matches the illustration parameter of SheetBody and of the
 * third BottomSheet.
 */
object MoodIcons {
    val icon: @Composable () -> Unit = { SheetImage(R.drawable.sheet_mood) }
}
