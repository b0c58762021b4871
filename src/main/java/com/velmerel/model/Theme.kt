package com.velmerel.model

import com.velmerel.utils.ColorValue
import entities.ThemeSource
import extensions.ColorExtensions

/** A quote theme: its id and name, where it comes from and its background. */
data class Theme(
    val id: String = "",
    val name: String = "",
    val source: ThemeSource = ThemeSource.App,
    val backgroundTheme: BackgroundTheme? = null,
    val color: String? = null,
    val stroke: Stroke = Stroke.none,
) {
    val backgroundType: BackgroundType get() = backgroundTheme?.type ?: BackgroundType.color

    /** The text colour ("#AARRGGBB"), white when the theme names none. */
    val colorValue: ColorValue get() = ColorExtensions.parseColorValue(color ?: "#FFFFFFFF")

    /** The background colour of a colour or transparent background, black otherwise. */
    val backgroundColorValue: ColorValue
        get() = ColorExtensions.parseColorValue(backgroundTheme?.value?.takeIf { it.startsWith("#") } ?: "#FF000000")

    /** A theme the user made from an image of their own. */
    val isCustomImage: Boolean get() = source == ThemeSource.Custom && backgroundType in setOf(BackgroundType.image, BackgroundType.file)

    /** Themes kept by this version are stored in their edited form already. */
    fun toEditedThemeIfNeeded(): Theme = this
}
