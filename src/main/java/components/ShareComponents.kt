/*
 * Compose overlays and dialogs for sharing a quote and setting a wallpaper. The two sheets sit on
 * a half-transparent black scrim that closes them when tapped. Every full-screen overlay also
 * registers a BackHandler, so the system back gesture calls the same close callback. None of these
 * composables acts on a choice itself. SharePopup hands the chosen ShareOption to the caller,
 * WallpaperBottomSheet hands over a plain string key, and the dialogs hand over their callbacks.
 */
package components

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmerel.R
import com.velmerel.managers.ShareMenuItems
import com.velmerel.model.ShareOption
import com.velmerel.model.Theme
import model.ShareItem

/** The share sheet over a dimmed screen: the share targets, the other actions, play and about, four to a row. */
@Composable
fun SharePopup(theme: Theme, onClose: () -> Unit, onOption: (ShareOption) -> Unit) {
    val context = LocalContext.current
    // The list is built once per theme and rebuilt only when a theme unequal to the previous one
    // is passed. The order is fixed: share targets, then overflow actions, then Sound and About
    // last.
    val items = remember(theme) {
        ShareMenuItems.shareTargets(context, theme.backgroundType) + ShareMenuItems.overflowActions(context, theme.backgroundType) +
            ShareItem(ShareOption.Sound, context.getString(R.string.play_quote), R.drawable.sounds) +
            ShareItem(ShareOption.About, context.getString(R.string.about_author), R.drawable.about_author)
    }
    BackHandler(onBack = onClose)
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)).clickable(onClick = onClose)) {
        Column(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(MaterialTheme.colorScheme.surface)
                .clickable(enabled = false) {}.padding(12.dp)
        ) {
            items.chunked(4).forEach { row ->
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    // Each cell takes weight 1, so the cells of a row share its width equally. A
                    // click reports only the item's kind, not its title.
                    row.forEach { item ->
                        ShareCell(item.imageRes, item.title, Modifier.weight(1f)) { onOption(item.kind) }
                    }
                    // Padding a short last row keeps its cells as wide as those in full rows. For
                    // example, 10 items chunk into rows of 4, 4 and 2, and the last row gets 4 - 2
                    // = 2 empty weighted boxes.
                    repeat(4 - row.size) { Box(Modifier.weight(1f)) }
                }
            }
        }
    }
}

@Composable
private fun ShareCell(@DrawableRes icon: Int, title: String, modifier: Modifier, onClick: () -> Unit) {
    // The click comes before the padding, so the 6dp padding is part of the touch area.
    Column(modifier.clickable(onClick = onClick).padding(6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(32.dp))
        Text(title, fontSize = 11.sp, textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onSurface)
    }
}

/** Where to set the wallpaper: "home", "lock" or "both". */
@Composable
fun WallpaperBottomSheet(onDismiss: () -> Unit, onOption: (String) -> Unit) {
    BackHandler(onBack = onDismiss)
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)).clickable(onClick = onDismiss)) {
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(16.dp)) {
            Text(stringResource(R.string.set_wallpaper), style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSurface)
            // onOption receives the first string of each pair, and the resource is only shown as
            // the label. Tapping the scrim or pressing back chooses nothing and only calls
            // onDismiss.
            listOf("home" to R.string.wallpaper_home, "lock" to R.string.wallpaper_lock, "both" to R.string.wallpaper_both).forEach { (option, label) ->
                TextButton(onClick = { onOption(option) }, modifier = Modifier.fillMaxWidth()) { Text(stringResource(label)) }
            }
        }
    }
}

/** A dialog with an icon, a title, a description and one action; [onShow] runs once it shows, [onConfirm] on dismiss. */
@Composable
fun ShareDialog(
    @DrawableRes icon: Int,
    title: String,
    description: String,
    action: Pair<String, () -> Unit>,
    onShow: () -> Unit,
    onConfirm: () -> Unit
) {
    // Keyed on Unit, so onShow runs once when the dialog enters composition. It does not run again
    // on recomposition, even if a new onShow lambda is passed.
    LaunchedEffect(Unit) { onShow() }
    // An outside tap or back calls onConfirm, while the button runs only action.second. The dialog
    // stays shown until the caller stops composing it.
    AlertDialog(
        onDismissRequest = onConfirm,
        icon = { Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(48.dp)) },
        title = { Text(title) },
        text = { Text(description) },
        confirmButton = { TextButton(onClick = action.second) { Text(action.first) } }
    )
}

/** A spinner over the whole screen. */
@Composable
fun ProgressOverlay(onFinish: () -> Unit) {
    // Back is the only way out this overlay offers, because the scrim below has no click handler.
    BackHandler(onBack = onFinish)
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/** Tells that the share failed, with Retry and Close. */
@Composable
fun RetryDialog(onFinish: () -> Unit, onRetry: () -> Unit) {
    // An outside tap and the Close button both call onFinish; only Retry calls onRetry. Neither
    // removes the dialog, which stays until the caller stops composing it.
    AlertDialog(
        onDismissRequest = onFinish,
        text = { Text(stringResource(R.string.share_failed)) },
        confirmButton = { TextButton(onClick = onRetry) { Text(stringResource(R.string.share_retry)) } },
        dismissButton = { TextButton(onClick = onFinish) { Text(stringResource(R.string.share_close)) } }
    )
}
