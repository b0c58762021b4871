/*
 * Draws onboarding titles and subtitles centred in AppTheme's styles and primary text colour, and
 * a one-button alert for login errors.
 */
package app.designsystem

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import app.theme.AppTheme

@Composable
fun OnboardingTitle(text: String) {
    Text(text, style = AppTheme.typography.title, color = AppTheme.colors.textPrimary, textAlign = TextAlign.Center)
}

@Composable
fun OnboardingSubtitle(text: String) {
    Text(text, style = AppTheme.typography.subtitle, color = AppTheme.colors.textPrimary, textAlign = TextAlign.Center)
}

/** An alert with a title, a message and one button. */
@Composable
fun LoginErrorDialog(onDismiss: () -> Unit, title: String, message: String, confirmButton: Pair<String, () -> Unit>) {
    // The pair's first value is the button label and its second is the tap action. Dismissing the
    // dialog any other way calls onDismiss instead.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(confirmButton.second) { Text(confirmButton.first) } },
        title = { Text(title) },
        text = { Text(message) },
    )
}
