package com.velmerel.model.themes

import androidx.compose.ui.graphics.Color
import com.velmerel.model.BackgroundType

/** A theme of the catalogue. */
data class Theme(
    val key: String,
    val name: String?,
    val mainColor: String,
    val invertText: Boolean,
    val soundSuggestionsAllowed: Boolean,
    val backgroundImage: ThemeBackground,
) {
    fun color(): Color = Color(android.graphics.Color.parseColor(mainColor))
}

data class ThemeBackground(val type: BackgroundType, val url: String)

/** A theme offered with a wallpaper. */
data class ThemeOption(val id: String, val theme: Theme?)
