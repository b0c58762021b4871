/*
 * Draws a 26 dp check icon for one mode row.
 */
package view.menu.settings

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.tables.CheckIcon

class SelectedCheckIcon(
    private val modes: List<String>,
    private val mode: String,
    private val selectedIndex: Int
) {

    @Composable
    fun drawCheck() {
        // The row counts as selected when the first index of its text equals selectedIndex, so
        // with duplicate names only the first copy matches.
        val isSelected = modes.indexOf(mode) == selectedIndex
        CheckIcon(checked = isSelected, modifier = Modifier.size(26.dp))
    }
}
