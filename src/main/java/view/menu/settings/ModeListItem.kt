/*
 * Renders mode names as one elevated column of checkable rows. The row whose index equals
 * selectedIndex is marked, and a tap reports that row's index back through onItemChanged.
 */
package view.menu.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.tables.ItemDivider as Divider
import app.tables.TableCheck
import app.tables.getItemPosition
import app.tables.tableGroupElevation

class ModeListItem(
    private val modes: List<String>,
    private val selectedIndex: Int,
    private val onItemChanged: (Int) -> Unit
) {

    @Composable
    fun drawItem(itemScope: LazyItemScope) {
        val rowModifier = Modifier.tableGroupElevation()
        Column(
            modifier = rowModifier
        ) {
            modes.forEachIndexed { index, mode ->
                val itemPosition = getItemPosition(modes.indices, index)
                val isSelected = selectedIndex == index
                // Keyed on the callback and the index, so each row's click lambda is reused across
                // recompositions and rebuilt only when either changes.
                val onClick = remember(onItemChanged, index) {
                    { invokeSelect(index) }
                }

                TableCheck(
                    mode,
                    onClick,
                    isSelected,
                    itemPosition,
                    { SelectedCheckIcon(modes, mode, selectedIndex).drawCheck() }
                )

                // Dividers go only between rows: with three modes, one follows row 0 and one
                // follows row 1, but none follows row 2.
                val isLastItem = index == modes.lastIndex
                if (isLastItem.not()) {
                    Divider()
                }
            }
        }
    }

    private fun invokeSelect(index: Int) {
        onItemChanged(index)
    }
}
