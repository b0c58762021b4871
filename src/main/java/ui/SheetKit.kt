/*
 * Provides small, stateless Compose pieces for sheets and settings screens: an upsell sheet built
 * on SheetBody with its icon, the standard drag handle, a settings card and row, and a volume
 * slider. Every value and callback comes from the caller. The slider reports whole numbers.
 */
package ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.velmerel.R
import sheets.SheetBody

/** The upsell sheet: an icon, the upgrade button, an impression when shown, and not-now (close). */
@Composable
fun BottomSheet(
    @DrawableRes icon: Int,
    title: String,
    description: String,
    button: Pair<String, () -> Unit>,
    onImpression: () -> Unit,
    onDismiss: () -> Unit,
) = SheetBody({ Image(painterResource(icon), null, Modifier.size(120.dp)) }, title, description, button, onShow = onImpression, onClose = onDismiss)

/** The upsell sheets' icons. */
object UpsellSheetIcons {
    // The drawable id to pass as BottomSheet's icon for the tired-of-ads sheet.
    fun tiredOfAdsIcon() = R.drawable.sheet_tired_of_ads
}

/**
 * The opt-in is needed because BottomSheetDefaults.DragHandle is experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
object SheetComponents {
    /**
     * Held as a composable lambda so it can be passed straight into a sheet's drag-handle slot.
     */
    val dragHandle: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }
}

/** A rounded card grouping settings rows. */
@Composable
fun SettingsCard(contentPadding: PaddingValues, content: @Composable () -> Unit) =
    Card(Modifier.fillMaxWidth()) { Box(Modifier.padding(contentPadding)) { content() } }

/** A settings row: its title, the current value at the end; a tap opens its picker. */
@Composable
fun SettingsRow(title: String, value: String, modifier: Modifier, onClick: () -> Unit) =
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).then(modifier), verticalAlignment = Alignment.CenterVertically) {
        // The caller's modifier is applied after clickable, so its padding lies inside the tap
        // area. The title's weight(1f) pushes the value to the row's end.
        Text(title, Modifier.weight(1f), style = AppTheme.typography.label)
        // The value text takes only its own width, so a long title is what gets squeezed.
        Text(value, style = AppTheme.typography.body)
    }

/** A 0–100 volume slider. */
@Composable
fun VolumeSlider(modifier: Modifier, value: Int, onValueChange: (Int) -> Unit) =
    Slider(value = value.toFloat(), onValueChange = { onValueChange(it.toInt()) }, modifier = modifier.fillMaxWidth(), valueRange = 0f..100f)
