/*
 * Holds default spacing of 2dp horizontal and 1dp vertical, which callers can override.
 */
package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ThemeSpacing(
    val horizontal: Dp = 2.dp,
    val vertical: Dp = 1.dp
)
