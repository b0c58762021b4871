package app.ui

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** A frosted backdrop: a blurred translucent white fill behind the content. */
fun Modifier.blurredBackground(radius: Dp): Modifier = this.then(Modifier.blur(radius).background(Color.White.copy(alpha = 0.3f)))
