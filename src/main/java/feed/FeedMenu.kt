/*
 * Provides the feed screen's remembered state and its menu. The menu is a column that shows the
 * state's category in its accent colour, followed by one text button per action and a close
 * button, each calling the lambda passed in.
 */
package feed

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.tables.TooltipState
import com.velmerel.R

/**
 * remember keeps one FeedScreenState with three new TooltipStates across recompositions, and the
 * state is rebuilt only after this call leaves composition and returns.
 */
@Composable
fun rememberFeedScreenState(): FeedScreenState = remember { FeedScreenState(TooltipState(), TooltipState(), TooltipState()) }

/** The feed's menu: practice, stats, categories, edit and share; the category shows on top. */
@Composable
fun FeedMenu(
    state: FeedScreenState,
    onStatsClick: () -> Unit,
    onPracticeClick: () -> Unit,
    onEditClick: () -> Unit,
    onCategoriesClick: () -> Unit,
    onShareClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // The buttons appear in a fixed order that differs from the parameter order, so each button
    // must stay paired with its own lambda.
    Column {
        Text(state.category, color = state.accentColor)
        TextButton(onClick = onPracticeClick) { Text(stringResource(R.string.feed_menu_practice)) }
        TextButton(onClick = onStatsClick) { Text(stringResource(R.string.feed_menu_stats)) }
        TextButton(onClick = onCategoriesClick) { Text(stringResource(R.string.feed_menu_categories)) }
        TextButton(onClick = onEditClick) { Text(stringResource(R.string.feed_menu_edit)) }
        TextButton(onClick = onShareClick) { Text(stringResource(R.string.feed_menu_share)) }
        // Close only calls onDismiss, and hiding the menu is left to the caller.
        TextButton(onClick = onDismiss) { Text(stringResource(R.string.feed_menu_close)) }
    }
}
