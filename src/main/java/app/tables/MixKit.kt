/*
 * Collects assorted Compose pieces: top-bar text and icon actions, a checkbox row, a padded card,
 * an outlined button, plain and search top app bars, and a screen-view helper. The search bar is a
 * single-line text field whose value is fully controlled by the caller, with ExitButton as its way
 * out. screenView pairs analytics logging with back handling.
 */
package app.tables

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

/** A text action in a top bar. */
@Composable
fun ActionLabelButton(text: String, onClick: () -> Unit) = TextButton(onClick = onClick) { Text(text) }

/** A selectable row: a check, the text and an optional trailing icon. */
@Composable
fun DormeroChip(text: String, isSelected: Boolean, icon: (@Composable () -> Unit)?, onClick: () -> Unit) {
    // The click area includes the padding, because clickable comes before padding in the modifier
    // chain.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // A null onCheckedChange leaves the checkbox non-interactive, so taps go to the row's
        // clickable.
        Checkbox(checked = isSelected, onCheckedChange = null)
        // Weight 1 gives the text the leftover width, which pushes the optional icon to the row's
        // end.
        Text(text, Modifier.weight(1f).padding(horizontal = 8.dp), color = AppTheme.colors.textColor)
        icon?.invoke()
    }
}

/**
 * contentPadding pads the column inside the full-width card, not the card itself.
 */
@Composable
fun GroupCard(contentPadding: PaddingValues, content: @Composable () -> Unit) =
    Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(contentPadding)) { content() } }

@Composable
fun LovingKindnessSecondaryButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) =
    OutlinedButton(onClick = onClick, modifier = modifier) { Text(text) }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenTopBar(title: String, navigationIcon: @Composable () -> Unit, actions: @Composable RowScope.() -> Unit) =
    TopAppBar(title = { Text(title) }, navigationIcon = navigationIcon, actions = actions)

/** A search field as the top bar, with a way out and the bar's actions. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchTopAppBar(text: String, onExit: () -> Unit, onSearchChanged: (String) -> Unit, actions: @Composable RowScope.() -> Unit) =
    TopAppBar(
        title = { TextField(text, onSearchChanged, singleLine = true) },
        navigationIcon = { ExitButton(onClick = onExit) },
        actions = actions
    )

/**
 * The icon's content description is null, so the button has no spoken label of its own.
 */
@Composable
fun TopBarIconButton(icon: Int, onClick: () -> Unit) = IconButton(onClick = onClick) { Icon(painterResource(icon), null) }

/** Logs the screen as viewed, and hands back presses to onBack. */
@Composable
fun screenView(name: String, onBack: () -> Unit) {
    // trackScreenView is called each time screenView composes.
    trackScreenView(name)
    // The handler is active while this call is in the composition, and it takes system back
    // presses ahead of handlers composed earlier.
    BackHandler(onBack = onBack)
}
