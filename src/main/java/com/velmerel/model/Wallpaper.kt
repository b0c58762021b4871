package com.velmerel.model

import selection.ThemeSelection

/** The wallpaper the user picked, and whether it shows a quote. */
data class Wallpaper(val id: String, val includeQuote: Boolean = false, val wallpapers: ThemeSelection? = null)
