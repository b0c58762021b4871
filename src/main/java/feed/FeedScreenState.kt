/*
 * Holds three tooltip states plus the chosen category and accent color as Compose state, so
 * composables that read them recompose when they change.
 */
package feed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import app.tables.TooltipState

class FeedScreenState(
    val practiceTooltipState: TooltipState,
    val statsTooltipState: TooltipState,
    val categoriesTooltipState: TooltipState
) {

    var category by mutableStateOf("")
        private set

    var accentColor by mutableStateOf(Color.Unspecified)
        private set

    /**
     * Only writer of both values, which start as an empty string and Color.Unspecified.
     */
    fun updateCategory(category: String, color: Color) {
        accentColor = color
        this.category = category
    }
}
