/*
 * Provides the table building blocks that the settings and selection screens compose: selection
 * marks, selectable rows and cards, switch and button rows, information and title rows, and the
 * quote and collection rows. Almost every row starts from the private tableRow modifier, which
 * fills the width, clips to a shape and paints the surface colour. Rows therefore share one look
 * and differ by shape, border and trailing content. The radio and check box marks get no click
 * handler and sit inside rows made selectable, so a tap on the row, not on the mark, drives
 * selection. Colours, shapes and type all come from AppTheme.
 */
package app.tables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.settings.data.QuoteState
import app.settings.data.SettingsItem
import app.theme.AppTheme
import app.theme.iconColors
import com.velmerel.R
import com.velmerel.model.Collection
import com.velmerel.R.drawable as Drawables

/** The receiver of the preview slots handed to PreviewColumn. */
typealias WeightModifiers = ColumnScope

/** Where a row sits in its table; it picks the row's shape. */
enum class TablePosition { Single }

/**
 * Holds only the icon tint; TableDefaults.colors builds it from the theme.
 */
class TableColors(val iconTint: Color)

object TableDefaults {
    val colors: TableColors
        /**
         * A read-only composable getter: each read builds a fresh TableColors from the current
         * AppTheme, so it follows theme changes and keeps no state of its own.
         */
        @Composable @ReadOnlyComposable get() = TableColors(AppTheme.colors.iconTint)
}

/** A full-width row on the surface colour, clipped to [shape]. */
@Composable
private fun Modifier.tableRow(shape: Shape = AppTheme.shapes.tableRowShape): Modifier =
    fillMaxWidth().clip(shape).background(AppTheme.colors.surface)

/** A radio mark, filled in the accent colour when selected. */
@Composable
fun RadioIndicator(selected: Boolean, modifier: Modifier = Modifier) {
    // A null onClick leaves the radio button as a pure mark with no touch target of its own, so
    // the row around it must handle taps.
    RadioButton(
        selected = selected,
        onClick = null,
        modifier = modifier,
        colors = RadioButtonDefaults.colors(selectedColor = AppTheme.colors.accent, unselectedColor = AppTheme.colors.outline),
    )
}

/** A check box mark in the given colours. */
@Composable
fun CheckIndicator(checked: Boolean, checkedColor: Color, checkmarkColor: Color, modifier: Modifier = Modifier) {
    // A null onCheckedChange leaves the box display-only. The unchecked border always uses the
    // theme outline, whatever colours are passed.
    Checkbox(
        checked = checked,
        onCheckedChange = null,
        modifier = modifier,
        colors = CheckboxDefaults.colors(checkedColor = checkedColor, checkmarkColor = checkmarkColor, uncheckedColor = AppTheme.colors.outline),
    )
}

/** A topic's mark: a filled square with a check when selected, an outlined one otherwise. */
@Composable
fun TopicIndicator(selected: Boolean, modifier: Modifier = Modifier) {
    val colors = AppTheme.colors
    val shape = AppTheme.shapes.topicCheckShape
    // The 24 dp box is clipped and bordered with the same topic shape, so the fill and the outline
    // follow one edge. Selected gives an accent fill and border; unselected gives a transparent
    // fill with an outline border.
    Box(
        modifier = modifier
            .size(24.dp)
            .clip(shape)
            .background(if (selected) colors.accent else Color.Transparent)
            .border(1.dp, if (selected) colors.accent else colors.outline, shape),
        contentAlignment = Alignment.Center,
    ) {
        // The 16 dp check is tinted onAccent so it stands out on the accent fill, centred in the
        // 24 dp box.
        if (selected) Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(16.dp), tint = colors.onAccent)
    }
}

/** A selectable card: the leading mark, the title and an optional subtitle; the selected card is ringed in the accent colour. */
@Composable
fun tableCheckCard(
    title: String,
    onClick: () -> Unit,
    subtitle: String? = null,
    isSelected: Boolean,
    leading: @Composable () -> Unit,
) {
    val colors = AppTheme.colors
    val shape = AppTheme.shapes.tableRowShape
    // The border comes after tableRow's clip and background, so it draws over the row's edge in
    // the same shape. padding comes last, so the whole card takes the tap.
    Row(
        modifier = Modifier
            .tableRow(shape)
            .border(2.dp, if (isSelected) colors.accent else Color.Transparent, shape)
            .selectable(selected = isSelected, onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading()
        Column {
            Text(text = title, color = colors.textPrimary, style = AppTheme.typography.label)
            // Only null drops the subtitle; an empty string still adds an empty caption line.
            if (subtitle != null) Text(text = subtitle, color = colors.textSecondary, style = AppTheme.typography.caption)
        }
    }
}

/** A table row holding [rowContent]. */
@Composable
fun LovingKindnessTableRow(rowContent: @Composable () -> Unit) {
    // Takes tableRow's default shape, the theme's table row shape.
    Box(modifier = Modifier.tableRow()) { rowContent() }
}

/** A settings menu row: the item's icon and title. */
@Composable
fun tableViewMenuIcon(item: SettingsItem) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is tinted with the theme's icon colours, whatever colours the drawable has.
        // item.iconId is read as a drawable resource.
        Icon(
            painter = painterResource(item.iconId),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = AppTheme.colors.iconColors().tint,
        )
        Text(text = item.title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.body)
    }
}

/** A titled menu: the title with an icon button beside it, over its rows in one table row. */
@Composable
fun tableViewMenu(title: String, onIconClick: () -> Unit, rowContent: @Composable () -> Unit) {
    // 8 dp separates the title row from the table below it.
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = title, modifier = Modifier.weight(1f), color = AppTheme.colors.textSecondary, style = AppTheme.typography.label)
            IconButton(onClick = onIconClick) {
                // The title doubles as the icon's content description, so accessibility services
                // announce the button by the menu's title.
                Icon(painter = painterResource(Drawables.ic_table_action), contentDescription = title, tint = TableDefaults.colors.iconTint)
            }
        }
        // All rows go into one LovingKindnessTableRow, so they share a single surface and shape.
        LovingKindnessTableRow(rowContent)
    }
}

/** A row that opens a choice: the title and the current choice; a tap calls [onBackClick]. */
@Composable
fun tableWithClickWrapper(title: String, subtitle: String, onBackClick: () -> Unit) {
    // clickable comes after tableRow's clip, so the ripple stays inside the row; a tap anywhere on
    // it runs onBackClick.
    Row(
        modifier = Modifier.tableRow().clickable(onClick = onBackClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title takes the free width, which puts the subtitle at the row's end.
        Text(text = title, modifier = Modifier.weight(1f), color = AppTheme.colors.textPrimary, style = AppTheme.typography.label)
        Text(text = subtitle, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)
    }
}

/** A selectable row: the leading mark, then the title. */
@Composable
private fun checkRow(title: String, isSelected: Boolean, onClick: () -> Unit, shape: Shape, titleColor: Color, leading: @Composable () -> Unit) {
    // Shared by lovingKindnessTableCheck and oldAppsTopicTableCheck, which differ only in the
    // shape and the title colour they pass.
    Row(
        modifier = Modifier.tableRow(shape).selectable(selected = isSelected, onClick = onClick).padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading()
        Text(text = title, modifier = Modifier.weight(1f), color = titleColor, style = AppTheme.typography.label)
    }
}

@Composable
fun lovingKindnessTableCheck(title: String, onClick: () -> Unit, leading: @Composable () -> Unit, isSelected: Boolean) {
    // Uses the plain table row shape and the primary text colour.
    checkRow(title, isSelected, onClick, AppTheme.shapes.tableRowShape, AppTheme.colors.textPrimary, leading)
}

@Composable
fun OldAppsTableCheck(title: String, isSelected: Boolean, leading: @Composable () -> Unit, onClick: () -> Unit) {
    // The same row, with the arguments in a different order.
    lovingKindnessTableCheck(title, onClick, leading, isSelected)
}

/** A topic row in the topic shape; a topic that is not [isSoreToUse] has its title dimmed. */
@Composable
fun oldAppsTopicTableCheck(title: String, isSelected: Boolean, onClick: () -> Unit, leading: @Composable () -> Unit, isSoreToUse: Boolean) {
    // Example: isSoreToUse false gives the secondary text colour, yet the row still takes
    // selection taps.
    val titleColor = if (isSoreToUse) AppTheme.colors.textPrimary else AppTheme.colors.textSecondary
    checkRow(title, isSelected, onClick, AppTheme.shapes.topicCheckShape, titleColor, leading)
}

/** A section: its content in one column on the surface colour. */
@Composable
fun tableSection(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // tableRow is applied after the caller's modifier, so any padding or size from the caller
    // lands outside the clip and background.
    Column(modifier = modifier.tableRow()) { content() }
}

/** The title with a switch; [onChecked] gets the new state. */
@Composable
fun titleSwitchRow(title: String, checked: Boolean, onChecked: (Boolean) -> Unit) {
    val colors = AppTheme.colors
    Row(
        modifier = Modifier.tableRow().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = title, modifier = Modifier.weight(1f), color = colors.textPrimary, style = AppTheme.typography.label)
        // Thumb, track and border for both states come from the theme's switch colours.
        Switch(
            checked = checked,
            onCheckedChange = onChecked,
            colors = SwitchDefaults.colors(
                checkedThumbColor = colors.switchCheckedThumb,
                checkedTrackColor = colors.switchCheckedTrack,
                checkedBorderColor = colors.switchCheckedBorder,
                uncheckedThumbColor = colors.switchUncheckedThumb,
                uncheckedTrackColor = colors.switchUncheckedTrack,
                uncheckedBorderColor = colors.switchUncheckedBorder,
            ),
        )
    }
}

/** A row that is one button: the title in the text colour on the accent colour; a tap runs [action]. */
@Composable
fun titleButtonRow(title: String, action: () -> Unit) {
    // Role.Button tells accessibility services that the row acts as a button.
    Row(
        modifier = Modifier.fillMaxWidth().clip(AppTheme.shapes.tableRowShape).background(AppTheme.colors.accent)
            .clickable(role = Role.Button, onClick = action).padding(16.dp),
    ) {
        Text(text = title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.label)
    }
}

/** An information row: the title, then [content] at the end, shaped for its [position]. */
@Composable
fun tableInformation(title: String, position: TablePosition, content: @Composable () -> Unit) {
    // Single is the only position, so every information row gets the single-row shape. The when is
    // an exhaustive expression, so a new TablePosition value must be handled here before this
    // compiles.
    val shape = when (position) {
        TablePosition.Single -> AppTheme.shapes.singleTableRowShape
    }
    Row(
        modifier = Modifier.tableRow(shape).padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = title, modifier = Modifier.weight(1f), color = AppTheme.colors.textPrimary, style = AppTheme.typography.label)
        // content follows the weighted title, so it sits at the row's end.
        content()
    }
}

/** A table's title with [content] beneath it. */
@Composable
fun tableTitle(title: String, content: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(text = title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.titleSmall)
        content()
    }
}

/**
 * A quote row: a check mark for the selection, then the text. A locked quote shows a lock in place
 * of its importance and delete buttons; a tap on the row selects it either way.
 */
@Composable
fun QuoteTable(quote: QuoteState, onImportanceChanged: () -> Unit, onQuoteSelect: () -> Unit, onDelete: () -> Unit) {
    val colors = AppTheme.colors
    // The whole row selects the quote. The star and delete IconButtons take their own taps, so a
    // tap on them runs their action without selecting the quote.
    Row(
        modifier = Modifier
            .tableRow()
            .selectable(selected = quote.isSelected, onClick = onQuoteSelect)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A display-only check box. quote.isSelected drives both this mark and the row's selected
        // state.
        CheckIndicator(quote.isSelected, colors.accent, colors.onAccent, Modifier.size(26.dp))
        Text(text = quote.quote.quote, modifier = Modifier.weight(1f), color = colors.textPrimary, style = AppTheme.typography.body)
        if (quote.isLocked) {
            Icon(Icons.Filled.Lock, contentDescription = "Locked", tint = colors.iconTint)
        } else {
            IconButton(onClick = onImportanceChanged) { Icon(Icons.Filled.Star, contentDescription = "Important", tint = colors.iconTint) }
            IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, contentDescription = "Delete", tint = colors.iconTint) }
        }
    }
}

/** A collection row: its title and how many quotes it holds; a tap selects it. */
@Composable
fun CollectionTable(collection: Collection, onCollectionSelect: () -> Unit) {
    // count is passed twice: once to choose the plural form and once as the format argument.
    // Example: in English, 1 picks the singular form and 5 the plural, each with its number filled
    // in.
    val count = collection.quotes.size
    Row(
        modifier = Modifier.tableRow().clickable(onClick = onCollectionSelect).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = collection.title, modifier = Modifier.weight(1f), color = AppTheme.colors.textPrimary, style = AppTheme.typography.label)
        Text(text = pluralStringResource(R.plurals.collection_quotes_count, count, count), color = AppTheme.colors.textSecondary, style = AppTheme.typography.caption)
    }
}
