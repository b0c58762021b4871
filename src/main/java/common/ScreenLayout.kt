/*
 * Shares the onboarding padding and alignment under common names.
 */
package common

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.onboarding.contentPadding
import app.onboarding.verticalAlignment

val ScreenModifier: Modifier = contentPadding

val ScreenAlignment: Alignment.Horizontal = verticalAlignment
