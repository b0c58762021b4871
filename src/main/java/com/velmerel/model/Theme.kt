package com.velmerel.model

import entities.ThemeSource

/** A quote theme: its id and name, where it comes from and its background. */
data class Theme(
    val id: String,
    val name: String,
    val source: ThemeSource = ThemeSource.App,
    val backgroundTheme: BackgroundTheme? = null,
) {
    val backgroundType: BackgroundType get() = backgroundTheme?.type ?: BackgroundType.color

    /** Themes kept by this version are stored in their edited form already. */
    fun toEditedThemeIfNeeded(): Theme = this
}
