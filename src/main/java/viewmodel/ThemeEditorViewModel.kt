/*
 * Holds the theme that the editor screens change together, plus the quote they preview. Every edit
 * replaces theme with a changed copy. updateOption applies text options and logs each change it
 * applies; setBackgroundPath also stores the result with ThemeManager as the theme being edited.
 */
package viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.ThemeManager
import com.velmerel.model.Alignment
import com.velmerel.model.BackgroundTheme
import com.velmerel.model.BackgroundType
import com.velmerel.model.Stroke
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import com.velmerel.utils.ColorValue
import com.velmerel.utils.toHex
import com.velmerel.view.themes.editor.ThemeEditorDetailOption
import com.velmerel.view.themes.editor.ThemeEditorOption
import entities.ThemeSource
import helpers.IntentExtras
import themeeditor.ThemeEditorSource

/** The theme the editor's screens share: it starts from the theme being edited, else the current theme. */
class ThemeEditorViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    var theme: Theme = ThemeManager.getEditTheme() ?: ThemeManager.getCurrentTheme()
        private set
    val currentTheme: Theme get() = theme
    fun currentTheme(): Theme = theme

    /**
     * Without a quote in the saved state, a fixed sample quote is previewed.
     */
    val userQuote: UserQuote = savedStateHandle.get<UserQuote>(IntentExtras.EXTRA_QUOTE) ?: UserQuote("sample", "I am calm, kind and strong.")

    var backgroundPath: String? = null
        private set
    var paletteColors: Pair<Int, Int>? = null
        private set

    /**
     * Every background change also sets the theme's source to Custom.
     */
    private fun background(type: BackgroundType, value: String) {
        theme = theme.copy(backgroundTheme = BackgroundTheme(value, type), source = ThemeSource.Custom)
    }

    /** The edited background saved to a file: the theme now shows it and is kept as the theme being edited. */
    fun setBackgroundPath(path: String) {
        backgroundPath = path
        background(BackgroundType.file, path)
        ThemeManager.setEditingTheme(theme)
    }

    fun setPaletteColors(vibrant: Int, muted: Int) {
        paletteColors = vibrant to muted
    }

    /**
     * Unlike setBackgroundPath, this does not hand the theme to ThemeManager.
     */
    fun onPictureSaved(path: String) {
        backgroundPath = path
        background(BackgroundType.file, path)
    }

    fun onUnsplashPictureSaved(path: String) = onPictureSaved(path)

    fun setBackgroundColor(color: ColorValue) {
        // A colour replaces any picture, so the saved path is cleared.
        backgroundPath = null
        background(BackgroundType.color, color.toHex())
    }

    fun updateOption(option: ThemeEditorOption, detail: ThemeEditorDetailOption, source: ThemeEditorSource = ThemeEditorSource.Editor) {
        val value = (detail as? ThemeEditorDetailOption.ValueOption)?.value
        // Colour, shadow and font details carry no value, so their cases must come before the null
        // check, which would otherwise end the call early.
        theme = when {
            option is ThemeEditorOption.Color && detail is ThemeEditorDetailOption.ColorOption -> theme.copy(color = detail.color.toHex())
            option is ThemeEditorOption.ShadowColor && detail is ThemeEditorDetailOption.ShadowOption -> theme.copy(textShadow = detail.color.toHex())
            option is ThemeEditorOption.Font && detail is ThemeEditorDetailOption.FontOption -> theme.copy(font = detail.font.name)
            // An option without a value changes nothing and logs nothing.
            value == null -> return
            // A size of "24" gives a text size of 24f. A non-numeric value throws
            // NumberFormatException, and an unknown alignment or stroke name throws from valueOf.
            option is ThemeEditorOption.Size -> theme.copy(textSize = value.toFloat())
            option is ThemeEditorOption.Align -> theme.copy(alignment = Alignment.valueOf(value))
            option is ThemeEditorOption.Outline -> theme.copy(stroke = Stroke.valueOf(value))
            else -> return
        }
        // Logged only after the theme has changed, with the option's title as the property name
        // and the detail's label as its value.
        AnalyticsManager.logEvent("Theme Editor - Text values list scrolled", option.title to detail.label, "Origin" to source.name)
    }
}
