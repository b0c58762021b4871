/*
 * Pairs a theme with its text colour as a hex string and its text shadow value.
 */
package themeeditor

import android.content.Context
import com.velmerel.model.Theme
import com.velmerel.utils.toHex

/** The theme's current text and shadow colours as hex, beside the theme itself. */
class ThemeColors(val theme: Theme, val text: String, val shadow: String?) {
    companion object {
        /**
         * The text colour comes from colorValue through toHex. The shadow is passed through
         * unchanged and may be null.
         */
        fun from(theme: Theme, context: Context) = ThemeColors(theme, theme.colorValue.toHex(), theme.textShadow)
    }
}

/** Where an edited value came from: the editor's lists or a picker. */
enum class ThemeEditorSource { Editor, Picker }
