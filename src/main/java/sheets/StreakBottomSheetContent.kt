/*
 * Lays out the streak sheet as a padded, full-width column: a title, a message and three actions.
 * Every tap is reported through the two callbacks, so the caller decides what closing and sharing
 * actually do.
 */
package sheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.R

/** The streak sheet: keep going (with a toast), share, or close. */
@Composable
fun StreakBottomSheetContent(onCloseClick: (showToast: Boolean) -> Unit, onShareClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.streak_title))
        Text(stringResource(R.string.streak_message))
        // Continue and Close both end in onCloseClick and differ only in the flag. It is true here
        // and false for the text button, so a caller that toasts on true shows it only after
        // Continue.
        Button(onClick = { onCloseClick(true) }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.streak_continue)) }
        // Share goes straight to onShareClick and does not close the sheet by itself.
        OutlinedButton(onClick = onShareClick, Modifier.fillMaxWidth()) { Text(stringResource(R.string.streak_share)) }
        TextButton(onClick = { onCloseClick(false) }) { Text(stringResource(R.string.streak_close)) }
    }
}
