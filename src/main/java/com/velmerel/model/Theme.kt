/*
 * A theme as the app draws it, with a default for every field. Colours are parsed from hex strings
 * on each read: a theme with no colour reads as white text, and an image background, whose value
 * is not a "#" colour, reads as black. The whole object travels through a Parcel as one Gson JSON
 * string, so writeToParcel and createFromParcel must stay mirror images.
 */
package com.velmerel.model

import android.os.Parcel
import android.os.Parcelable
import com.velmerel.utils.ColorValue
import entities.ThemeSource
import serialization.GsonProvider

/** A quote theme: its id and name, where it comes from, its background and how its text is drawn. */
data class Theme(
    val id: String = "",
    val name: String = "",
    val source: ThemeSource = ThemeSource.App,
    val backgroundTheme: BackgroundTheme? = null,
    val color: String? = null,
    val stroke: Stroke = Stroke.none,
    val font: String? = null,
    val textSize: Float = 30f,
    val alignment: Alignment = Alignment.center,
    val textShadow: String? = null,
    val verticalAlignment: String = "center",
) : Parcelable {
    /**
     * A theme without backgroundTheme counts as a colour background.
     */
    val backgroundType: BackgroundType get() = backgroundTheme?.type ?: BackgroundType.color

    /** The text colour ("#AARRGGBB"), white when the theme names none. */
    val colorValue: ColorValue get() = ColorValue.Argb(android.graphics.Color.parseColor(color ?: "#FFFFFFFF"))

    /** The background colour of a colour or transparent background, black otherwise. */
    val backgroundColorValue: ColorValue
        get() = ColorValue.Argb(android.graphics.Color.parseColor(backgroundTheme?.value?.takeIf { it.startsWith("#") } ?: "#FF000000"))

    /** A theme the user made from an image of their own. */
    val isCustomImage: Boolean get() = source == ThemeSource.Custom && backgroundType in setOf(BackgroundType.image, BackgroundType.file)

    /**
     * Wraps textSize, 30 by default, as a TextSize.
     */
    val monkeyTextSize: TextSize get() = TextSize(textSize)

    /** Themes kept by this version are stored in their edited form already. */
    fun toEditedThemeIfNeeded(): Theme = this

    override fun describeContents(): Int = 0

    /**
     * Gson writes the object's fields by reflection, so a field added to the class is carried with
     * no change here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(GsonProvider.getGson().toJson(this))

    /**
     * Named CREATOR so the companion is exposed as the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<Theme> {
        // Reads back the single string that writeToParcel wrote.
        override fun createFromParcel(source: Parcel): Theme = GsonProvider.getGson().fromJson(source.readString(), Theme::class.java)
        override fun newArray(size: Int) = arrayOfNulls<Theme>(size)
    }
}

/** How a theme's text lines up; the first entry is no choice of the user's. */
enum class Alignment { none, left, center, right }

/** A text size the editor offers. */
data class TextSize(val size: Float)
