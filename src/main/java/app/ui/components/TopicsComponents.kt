/*
 * Small Compose building blocks for the topic screens: a text button, a back handler that logs,
 * two top bars and a confirm dialog. Each one is stateless; the caller owns every value shown and
 * reacts through the callbacks.
 */
package app.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import com.velmerel.R
import com.velmerel.managers.AnalyticsManager

@Composable
fun AppButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The button shows only the given text.
    Button(onClick = onClick, modifier = modifier) { Text(text) }
}

/** Back handled by the screen; the back is logged under the screen's name. */
@Composable
fun ScreenBackHandler(screenName: String, onBack: () -> Unit) {
    // While this is in the composition it takes the system back press; logging comes before onBack
    // so the press is recorded even if onBack closes the screen.
    BackHandler {
        AnalyticsManager.logBackPressed(screenName)
        onBack()
    }
}

/**
 * The title is centred; navigationIcon and actions pass straight through to the Material bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TitleTopBar(title: String, navigationIcon: @Composable () -> Unit, actions: @Composable RowScope.() -> Unit) {
    CenterAlignedTopAppBar(title = { Text(title) }, navigationIcon = navigationIcon, actions = actions)
}

/** A search field as the top bar; the keyboard's search key runs onSearch. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchTopBar(query: String, onClose: () -> Unit, onQueryChange: (String) -> Unit, onSearch: (String) -> Unit) {
    // The field shows only query, so onQueryChange must feed the new text back into query or
    // typing leaves the field unchanged. The search key passes query as it was at the last
    // composition.
    TopAppBar(
        title = {
            TextField(
                value = query, onValueChange = onQueryChange, singleLine = true, modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(R.string.search_hint)) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch(query) })
            )
        },
        navigationIcon = { IconButton(onClick = onClose) { Icon(painterResource(R.drawable.ic_back), stringResource(R.string.search_close)) } }
    )
}

/** Asks before opening another of the maker's apps. */
@Composable
fun OpenAppDialog(appName: String, onDismiss: () -> Unit, onConfirm: () -> Unit, onCancel: () -> Unit) {
    // onDismiss fires on a tap outside or on back, and onCancel only on the cancel button, so the
    // caller can tell them apart; the title string is formatted with appName.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.open_app_title, appName)) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.open_app_confirm)) } },
        dismissButton = { TextButton(onClick = onCancel) { Text(stringResource(R.string.open_app_cancel)) } }
    )
}
