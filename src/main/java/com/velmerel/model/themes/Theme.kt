/*
 * A catalogue theme whose key doubles as its id. color() turns mainColor into a Compose Color
 * through parseColor, which throws on a malformed string. toTheme builds the app's drawable Theme:
 * a colour background of mainColor with white text when invertText is set, else black text. For
 * example, "#2F6F8F" inverted gives white text on that colour.
 */
package com.velmerel.model.themes

import androidx.compose.ui.graphics.Color
import com.velmerel.model.BackgroundTheme
import com.velmerel.model.BackgroundType

/** A theme of the catalogue. */
data class Theme(
    val key: String,
    val name: String? = null,
    val mainColor: String = "#000000",
    val invertText: Boolean = false,
    val soundSuggestionsAllowed: Boolean = true,
    val backgroundImage: ThemeBackground = ThemeBackground(BackgroundType.color, ""),
    val cover: ThemeCover = ThemeCover(),
    val isPremium: Boolean = false,
) : java.io.Serializable {
    val id: String get() = key

    fun color(): Color = Color(android.graphics.Color.parseColor(mainColor))

    /** The theme as the app draws it: its main colour behind the text, which is white when inverted, else black. */
    fun toTheme() = com.velmerel.model.Theme(
        key, name.orEmpty(), backgroundTheme = BackgroundTheme(mainColor, BackgroundType.color), color = if (invertText) "#FFFFFFFF" else "#FF000000",
    )
}

data class ThemeBackground(val type: BackgroundType, val url: String) : java.io.Serializable

/** A theme offered with a wallpaper. */
data class ThemeOption(val id: String, val theme: Theme?)
