/*
 * Exposes the onboarding padding modifier and the content alignment as functions that layouts can
 * call.
 */
package layouts

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.onboarding.contentPadding
import app.onboarding.verticalAlignment

fun onboardingScreenModifier(): Modifier = contentPadding

fun onboardingContentAlignment(): Alignment.Horizontal = verticalAlignment
