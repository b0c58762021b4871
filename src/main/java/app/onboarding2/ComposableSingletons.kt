/*
 * Holds composable lambdas as shared values: an empty body, and a full-screen preview of
 * OnboardingAiVoiceScreen.
 */
package app.onboarding2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Composable lambdas hoisted from the AI voice onboarding screen
object ComposableSingletons {
    val emptyContent: @Composable () -> Unit = { }
    val aiVoiceScreenPreview: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // Selecting a voice runs an empty callback here.
            OnboardingAiVoiceScreen(onVoiceSelected = {

            })
        }
    }
}
