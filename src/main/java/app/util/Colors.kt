package app.util

import androidx.core.graphics.ColorUtils

/** True when the colour's luminance is below one half. */
fun isDarkColor(argb: Int): Boolean = ColorUtils.calculateLuminance(argb) < 0.5
