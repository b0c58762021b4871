package com.velmerel.model

/** The wallpaper the user picked, and whether it shows a quote. */
data class Wallpaper(val id: String, val includeQuote: Boolean = false)
