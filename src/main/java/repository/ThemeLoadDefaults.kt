/*
 * Builds a fresh ThemeLoad with the id "default" on every call.
 */
package repository

import selection.ThemeLoad

object ThemeLoadDefaults {
    /** The default theme, drawn before any theme loads. */
    fun create(): ThemeLoad = ThemeLoad("default")
}
