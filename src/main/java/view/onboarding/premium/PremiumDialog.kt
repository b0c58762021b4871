/*
 * Wraps paywall content with result handling. A purchase calls onContinue, either straight away or
 * after a restored-premium dialog, and a failed restore shows a snackbar.
 */
package view.onboarding.premium

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.velmerel.R
import com.velmerel.managers.HostState
import premium.PremiumState

/**
 * The paywall's frame: shows [content]; a purchase moves on; after a restore it reports the
 * outcome, and a restored premium moves on.
 */
@Composable
fun PremiumDialog(
    dialogState: PremiumState,
    hostState: HostState,
    onContinue: () -> Unit,
    showSuccessDialog: Boolean,
    onDismissSuccess: () -> Unit,
    content: @Composable () -> Unit,
) {
    content()
    // Read during composition, because stringResource cannot be called inside the effect's
    // coroutine.
    val restoreFailedText = stringResource(R.string.restore_failed)
    // Re-runs when either key changes; when no success dialog is pending, a purchase continues
    // straight away.
    LaunchedEffect(dialogState.purchased, showSuccessDialog) {
        if (dialogState.purchased && !showSuccessDialog) onContinue()
    }
    if (showSuccessDialog && dialogState.purchased) {
        AlertDialog(
            onDismissRequest = { onDismissSuccess(); onContinue() },
            confirmButton = { TextButton({ onDismissSuccess(); onContinue() }) { Text(stringResource(R.string.premium_restored)) } },
        )
    } else if (showSuccessDialog && dialogState.restoreFailed) {
        // Clears the flag first, then shows the message in the host's snackbar, which waits until
        // it is dismissed.
        LaunchedEffect(Unit) {
            onDismissSuccess()
            hostState.snackbarHostState.showSnackbar(restoreFailedText)
        }
    }
}
