/*
 * Builds a Material 3 alert dialog whose icon, text and two buttons come from the arguments, and
 * each button pair supplies the label and the click action.
 */
package dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.vector.ImageVector

/** A question with a confirming and a cancelling answer; showing and dismissing it are reported. */
@Composable
fun ConfirmationDialog(
    type: ImageVector,
    description: String,
    primaryAction: Pair<String, () -> Unit>,
    secundaryAction: Pair<String, () -> Unit>,
    onShowEvent: () -> Unit,
    onDismissEvent: () -> Unit,
) {
    // Because it is keyed on Unit, the effect runs once when the dialog enters composition and not
    // on recompositions, so onShowEvent fires once per showing.
    LaunchedEffect(Unit) { onShowEvent() }
    // Neither button dismisses the dialog itself. It stays until the caller stops composing it,
    // while outside taps and back call onDismissEvent.
    AlertDialog(
        onDismissRequest = onDismissEvent,
        icon = { Icon(type, null) },
        text = { Text(description) },
        confirmButton = { TextButton(primaryAction.second) { Text(primaryAction.first) } },
        dismissButton = { TextButton(secundaryAction.second) { Text(secundaryAction.first) } },
    )
}
