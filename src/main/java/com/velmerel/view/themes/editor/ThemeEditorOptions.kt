/*
 * Builds the theme text editor's choices: six entries, each paired by position with a list of
 * values to pick. createOptions fills both lists from a fixed palette, the loaded fonts, four
 * sizes and every alignment and stroke, then keeps the result in current for the sub-option list.
 * pick and colorFor find an entry's list by its position, so the entry order in createOptions and
 * the order of the detail lists must stay the same.
 */
package com.velmerel.view.themes.editor

import android.content.Context
import com.velmerel.managers.FontsManager
import com.velmerel.model.Alignment
import com.velmerel.model.FontJson
import com.velmerel.model.Stroke
import com.velmerel.model.Theme
import com.velmerel.utils.ColorValue
import com.velmerel.utils.toHex
import themeeditor.ThemeColors

/** An entry of the text editor's top list: what is being styled. */
sealed class ThemeEditorOption(val title: String) {
    /**
     * Only the colour entry carries a value, the theme's current text colour, and replaceColor
     * swaps it.
     */
    class Color(val color: ColorValue, title: String) : ThemeEditorOption(title)
    class Font(title: String) : ThemeEditorOption(title)
    class Size(title: String) : ThemeEditorOption(title)
    class Align(title: String) : ThemeEditorOption(title)
    class Outline(title: String) : ThemeEditorOption(title)
    class ShadowColor(title: String) : ThemeEditorOption(title)
}

/** A value offered for an editor entry. */
sealed class ThemeEditorDetailOption {
    data class ColorOption(val color: ColorValue, val title: String) : ThemeEditorDetailOption()
    data class ShadowOption(val color: ColorValue, val title: String) : ThemeEditorDetailOption()
    data class FontOption(val font: FontJson) : ThemeEditorDetailOption()
    data object FontListOption : ThemeEditorDetailOption()
    data class ValueOption(val title: String, val value: String) : ThemeEditorDetailOption()

    val label: String
        get() = when (this) {
            is ColorOption -> title
            is ShadowOption -> title
            is FontOption -> font.name
            // The entry that opens the full font list has no font of its own, so its label is
            // fixed text.
            FontListOption -> "More fonts"
            is ValueOption -> title
        }
}

/** The editor's entries, each with its values; a value picked elsewhere is added to its entry's list. */
class ThemeOptions(val options: MutableList<ThemeEditorOption>, val details: List<MutableList<ThemeEditorDetailOption>>) {
    /**
     * Matches by subclass, not by instance, so any Color entry finds the one already in the list;
     * the result is -1 when the subclass is absent.
     */
    fun indexOf(option: ThemeEditorOption): Int = options.indexOfFirst { it::class == option::class }

    fun replaceColor(color: ThemeEditorOption.Color) {
        options[indexOf(color)] = color
    }

    fun pick(context: Context, option: ThemeEditorDetailOption) {
        // These positions follow createOptions: 0 is text colours, 1 is fonts and 5 is shadows.
        // Other kinds are never added.
        val index = when (option) {
            is ThemeEditorDetailOption.ColorOption -> 0
            is ThemeEditorDetailOption.FontOption -> 1
            is ThemeEditorDetailOption.ShadowOption -> 5
            else -> return
        }
        // Data-class equality skips a value that is already listed. Fonts go in before the last
        // item so More fonts stays at the end: with four fonts plus that item, size is 5 and the
        // new font lands at index 4. Colours and shadows are appended.
        if (option !in details[index]) details[index].add(if (index == 1) details[index].size - 1 else details[index].size, option)
    }

    /** The index of the theme's current value in the option's list (0 when it is not listed). */
    fun colorFor(option: ThemeEditorOption, colors: ThemeColors): Int = details[indexOf(option)].indexOfFirst { detail ->
        when (detail) {
            is ThemeEditorDetailOption.ColorOption -> detail.color.toHex() == colors.text
            is ThemeEditorDetailOption.ShadowOption -> detail.color.toHex() == colors.shadow
            is ThemeEditorDetailOption.FontOption -> detail.font.name == colors.theme.font
            is ThemeEditorDetailOption.ValueOption -> detail.value in setOf(colors.theme.alignment.name, colors.theme.textSize.toString(), colors.theme.stroke.name)
            // The More fonts entry never counts as the current value.
            ThemeEditorDetailOption.FontListOption -> false
        }
    }.coerceAtLeast(0)
}

/**
 * Hex literals this large are Long; toInt keeps the low 32 bits as the signed ARGB Int.
 */
private val palette = listOf(
    "White" to 0xFFFFFFFF, "Black" to 0xFF000000, "Sand" to 0xFFF4EDE4, "Sun" to 0xFFF2C14E,
    "Coral" to 0xFFF25F5C, "Sky" to 0xFF70A1D7, "Ocean" to 0xFF2F6F8F, "Forest" to 0xFF3E6B48,
)

private fun colors(theme: Theme) =
    palette.map { (name, argb) -> ThemeEditorDetailOption.ColorOption(ColorValue.Argb(argb.toInt()), name) }

/**
 * Reading current before any createOptions call throws, since it is lateinit.
 */
object ThemeEditorDetailFactory {
    /** The option lists of the editor now open; the sub-option list reads them. */
    lateinit var current: ThemeOptions

    fun createOptions(context: Context, theme: Theme): ThemeOptions {
        val text = colors(theme).toMutableList<ThemeEditorDetailOption>()
        val fonts = FontsManager().loadFonts().keys.map { ThemeEditorDetailOption.FontOption(it) } + ThemeEditorDetailOption.FontListOption
        // The value is Float.toString: 30f gives the title "30" and the value "30.0", the same
        // text that colorFor compares with textSize.toString().
        val sizes = listOf(24f, 30f, 36f, 44f).map { ThemeEditorDetailOption.ValueOption("${it.toInt()}", it.toString()) }
        val alignments = Alignment.entries.map { ThemeEditorDetailOption.ValueOption(it.name, it.name) }
        val strokes = Stroke.entries.map { ThemeEditorDetailOption.ValueOption(it.name, it.name) }
        val shadows = palette.map { (name, argb) -> ThemeEditorDetailOption.ShadowOption(ColorValue.Argb(argb.toInt()), name) }
        return ThemeOptions(
            mutableListOf(
                ThemeEditorOption.Color(theme.colorValue, "Color"), ThemeEditorOption.Font("Font"), ThemeEditorOption.Size("Size"),
                ThemeEditorOption.Align("Alignment"), ThemeEditorOption.Outline("Stroke"), ThemeEditorOption.ShadowColor("Shadow"),
            ),
            listOf(text, fonts.toMutableList(), sizes.toMutableList(), alignments.toMutableList(), strokes.toMutableList(), shadows.toMutableList()),
        ).also { current = it }
    }

    /**
     * A custom pick is titled Custom; any other shows its hex.
     */
    fun createTextColor(color: ColorValue, context: Context, custom: Boolean) = ThemeEditorDetailOption.ColorOption(color, if (custom) "Custom" else color.toHex())

    fun createShadowColor(color: ColorValue, context: Context, custom: Boolean) = ThemeEditorDetailOption.ShadowOption(color, if (custom) "Custom" else color.toHex())
}

/** The background colours offered in the colour tab. */
object ThemeDetailOptions {
    /**
     * Offers the palette, plus a Custom entry for the theme's background when its hex matches no
     * palette colour.
     */
    fun create(context: Context, theme: Theme): List<ThemeEditorDetailOption> =
        colors(theme).let { list -> if (list.any { it.color.toHex() == theme.backgroundColorValue.toHex() }) list else list + ThemeEditorDetailOption.ColorOption(theme.backgroundColorValue, "Custom") }
}
