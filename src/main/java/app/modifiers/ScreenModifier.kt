package app.modifiers

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import app.onboarding.contentPadding

/** An onboarding screen: the whole screen, with the onboarding's padding. */
fun screenModifier(): Modifier = Modifier.fillMaxSize().then(contentPadding)
