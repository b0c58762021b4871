/*
 * Declares how a theme-styled label is built from a context and a theme load.
 */
package app.label

import android.content.Context
import selection.ThemeLoad

/** A label styled for a theme. */
interface LabelContent {
    fun buildLabel(context: Context, themeLoad: ThemeLoad): CharSequence
}
