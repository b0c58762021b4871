/*
 * Formats Compose colours as eight uppercase hex digits, alpha first.
 */
package colors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

object ColorFormat {
    /** The colour as "#AARRGGBB". */
    fun toHex(color: Color): String = "#%08X".format(color.toArgb())
}
