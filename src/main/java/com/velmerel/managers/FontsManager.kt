/*
 * Keeps the font catalogue as an ordered map from each font's JSON description to the system
 * family it is drawn with, and resolves a theme's font name to a Typeface through that map.
 * FontJsonParser reads a picked font back from JSON.
 */
package com.velmerel.managers

import android.graphics.Typeface
import serialization.GsonProvider
import com.velmerel.model.FontJson
import com.velmerel.view.themes.LocalFontJson

/** The app's font catalogue, registered in ServiceLocator.services for the Compose typography. */
class FontsManager {
    /** The fonts a theme can use, in display order, each with the device font family it is drawn with. */
    fun loadFonts(): Map<FontJson, LocalFontJson> = linkedMapOf(
        FontJson("Sans Serif", "sans-serif", true) to LocalFontJson("sans-serif"),
        FontJson("Serif", "serif", true) to LocalFontJson("serif"),
        FontJson("Monospace", "monospace", true) to LocalFontJson("monospace"),
        FontJson("Casual", "casual") to LocalFontJson("casual"),
        FontJson("Cursive", "cursive") to LocalFontJson("cursive"),
    )

    /** The typeface of the font a theme names (the default one for a name not in the catalogue). */
    fun typeface(name: String?): Typeface = Typeface.create(loadFonts().entries.firstOrNull { it.key.name == name }?.value?.family, Typeface.NORMAL)
}

/** Reads the font a font picker hands back as JSON. */
class FontJsonParser {
    /**
     * Malformed JSON yields null instead of an exception, and empty input also gives null.
     */
    fun parse(json: String): FontJson? = runCatching { GsonProvider.getGson().fromJson(json, FontJson::class.java) }.getOrNull()
}
