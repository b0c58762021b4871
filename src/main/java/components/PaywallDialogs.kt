package components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.window.Dialog
import com.velmerel.managers.AnalyticsManager

/** A progress indicator over the screen while a request runs. */
@Composable
fun LoadingDialog(onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) { CircularProgressIndicator() }
}

/** A confirmation with its icon, a confirm and a close button; [onShown] runs when it appears. */
@Composable
fun ConfirmDialog(
    onDismissRequest: () -> Unit,
    icon: Int,
    title: String,
    message: String,
    confirmButton: Pair<String, () -> Unit>,
    closeButton: Pair<String, () -> Unit>,
    onShown: () -> Unit,
    onClose: () -> Unit,
) {
    LaunchedEffect(Unit) { onShown() }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        icon = { Image(painter = painterResource(icon), contentDescription = null) },
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = confirmButton.second) { Text(confirmButton.first) } },
        dismissButton = { TextButton(onClick = closeButton.second) { Text(closeButton.first) } },
    )
}

/** System back on a screen: logged with the screen's name, then [onBack]. */
@Composable
fun ScreenBackHandler(screenName: String, onBack: () -> Unit) {
    BackHandler {
        AnalyticsManager.logBackPressed(screenName)
        onBack()
    }
}
