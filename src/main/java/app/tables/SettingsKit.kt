/*
 * Builds the settings screens' grouped tables and bars: row positions, elevated groups, check
 * rows, top bars, a text field, a volume slider and a titled menu of settings items.
 * getItemPosition maps a row's index within its group to a position, and TableCheck turns that
 * position into one of the theme's row shapes. So rows at the start, the end, the inside or alone
 * in a group each get their own shape. tableViewMenu lays its items in one elevated group with
 * dividers between them and reports the kind of the tapped item. The other functions wrap Material
 * components with AppTheme colours and type.
 */
package app.tables

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import model.SettingsItem
import model.SettingsKind

/** Where a row sits in a grouped table; it picks the row's rounded corners. */
enum class ItemPosition { Single, Top, Middle, Bottom }

/**
 * Decides from the group's bounds, not its size. Example: indices 0..2 gives Top for 0, Middle for
 * 1 and Bottom for 2, while 4..4 gives Single for any index. An index that equals neither bound
 * counts as Middle, even outside the range.
 */
fun getItemPosition(indices: IntRange, index: Int): ItemPosition = when {
    // Checked first, so a one-row group is Single rather than Top, since its only index equals
    // both bounds.
    indices.first == indices.last -> ItemPosition.Single
    index == indices.first -> ItemPosition.Top
    index == indices.last -> ItemPosition.Bottom
    else -> ItemPosition.Middle
}

/** A grouped table: raised, rounded, on the surface colour. */
@Composable
fun Modifier.tableGroupElevation(): Modifier =
    shadow(2.dp, AppTheme.shapes.tableRowShape).clip(AppTheme.shapes.tableRowShape).background(AppTheme.colors.surface)

/** A selectable row of a grouped table: the text, then [trailing]. */
@Composable
fun TableCheck(text: String, onClick: () -> Unit, isSelected: Boolean, position: ItemPosition, trailing: @Composable () -> Unit) {
    val shapes = AppTheme.shapes
    // Each position maps to its own theme shape. The when has no else, so a new ItemPosition value
    // must be handled here before this compiles.
    val shape = when (position) {
        ItemPosition.Single -> shapes.singleTableRowShape
        ItemPosition.Top -> shapes.topTableRowShape
        ItemPosition.Bottom -> shapes.bottomTableRowShape
        ItemPosition.Middle -> shapes.innerTableRowShape
    }
    // clip comes before selectable, so the press ripple stays inside the row shape. padding comes
    // last, so the whole padded row is the touch target.
    Row(
        Modifier.fillMaxWidth().clip(shape).selectable(selected = isSelected, onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The text takes the leftover width, which pushes trailing to the row's end.
        Text(text, Modifier.weight(1f), color = AppTheme.colors.textPrimary, style = AppTheme.typography.label)
        trailing()
    }
}

/** A check mark in the accent colour when [checked]; an empty space of the same size otherwise. */
@Composable
fun CheckIcon(checked: Boolean, modifier: Modifier = Modifier) {
    // The Spacer gets the same modifier. A caller who sizes it keeps that space when the mark is
    // unchecked; with no size set, the Spacer takes none.
    if (checked) Icon(Icons.Filled.Check, contentDescription = null, modifier = modifier, tint = AppTheme.colors.accent)
    else Spacer(modifier)
}

/**
 * Another name for CheckIcon.
 */
@Composable
fun SelectedIndicator(isSelected: Boolean, modifier: Modifier = Modifier) = CheckIcon(isSelected, modifier)

@Composable
fun ItemDivider() = HorizontalDivider(color = AppTheme.colors.divider)

/** A screen's top bar: the title, [leadingContent] before it and [trailingContent] after it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(title: String, leadingContent: @Composable () -> Unit = {}, trailingContent: @Composable () -> Unit = {}) {
    // The transparent container lets the screen's background show through the bar.
    CenterAlignedTopAppBar(
        title = { Text(title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.titleSmall) },
        navigationIcon = leadingContent,
        actions = { trailingContent() },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.Transparent),
    )
}

/**
 * Puts navigationIcon in the leading slot and leaves the trailing slot empty.
 */
@Composable
fun ScreenTopBar(headerText: String, navigationIcon: @Composable () -> Unit) = TopBar(headerText, leadingContent = navigationIcon)

/** System back runs [onBack]; [screenName] names the screen it leaves. */
@Composable
fun ScreenBackHandler(screenName: String, onBack: () -> Unit) = BackHandler(onBack = onBack)

/**
 * The field is always single-line, so Enter triggers the IME action handled by keyboardActions
 * instead of adding a line break.
 */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholderText: String,
    trailingIcon: @Composable () -> Unit,
    keyboardActions: KeyboardActions,
    keyboardOptions: KeyboardOptions,
) = OutlinedTextField(
    value = value,
    onValueChange = onValueChange,
    modifier = modifier,
    placeholder = { Text(placeholderText) },
    trailingIcon = trailingIcon,
    keyboardActions = keyboardActions,
    keyboardOptions = keyboardOptions,
    singleLine = true,
)

@Composable
fun TextFieldIconButton(icon: @Composable () -> Unit, modifier: Modifier = Modifier, onClick: () -> Unit) =
    IconButton(onClick = onClick, modifier = modifier) { icon() }

/**
 * Wraps the onboarding TagChip in a Box that carries modifier. The chip is always enabled.
 */
@Composable
fun TagChip(label: String, modifier: Modifier, selected: Boolean, onClick: () -> Unit) =
    Box(modifier) { TagChip(label, selected, onClick, true) }

/** The theme sound volume, 0 to 100. */
@Composable
fun ThemeSoundSlider(value: Int, onValueChange: (Int) -> Unit) =
    Slider(value = value.toFloat(), onValueChange = { onValueChange(it.toInt()) }, valueRange = 0f..100f)

/** A titled table of settings rows; a tap on a row hands over its kind. */
@Composable
fun tableViewMenu(title: String, items: List<SettingsItem>, onMenuItemTapped: (SettingsKind) -> Unit) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, color = AppTheme.colors.textSecondary, style = AppTheme.typography.label)
        Column(Modifier.tableGroupElevation()) {
            // A disabled item is still shown but ignores taps. An empty list draws the title over
            // an empty group.
            items.forEachIndexed { index, item ->
                Text(
                    item.title,
                    Modifier.fillMaxWidth().clickable(enabled = item.isEnabled) { onMenuItemTapped(item.kind) }.padding(16.dp),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.label,
                )
                // Dividers go only between rows: with three items, one after the first and one
                // after the second.
                if (index != items.lastIndex) ItemDivider()
            }
        }
    }
}

/** A choice row: the text with a radio mark. */
@Composable
fun SelectionRow(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) =
    Box(modifier) { OldAppsTableCheck(text, selected, { RadioIndicator(selected) }, onClick) }
