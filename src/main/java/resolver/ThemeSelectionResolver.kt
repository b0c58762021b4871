/*
 * Wraps a theme's id in a single-theme selection; the companion creates one resolver eagerly and
 * shares it.
 */
package resolver

import com.velmerel.model.Theme
import selection.ThemeSelection

/** Derives a theme selection from a stored theme (the stored theme alone). */
class ThemeSelectionResolver {
    fun resolve(theme: Theme): ThemeSelection = ThemeSelection.Single(theme.id)

    companion object {
        private val instance = ThemeSelectionResolver()

        fun getInstance(): ThemeSelectionResolver = instance
    }
}
