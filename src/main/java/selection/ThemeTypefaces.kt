/*
 * Gives every theme load the platform's default typeface, ignoring its id.
 */
package selection

import android.graphics.Typeface

/** The font a theme's texts are drawn in. */
object ThemeTypefaces {
    fun typeface(themeLoad: ThemeLoad): Typeface = Typeface.DEFAULT
}
