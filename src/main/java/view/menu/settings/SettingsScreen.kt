/*
 * The settings menu in Compose. Rows come from ShareMenuItems, grouped under five titled sections,
 * with account and subscription rows shown together. Each tap logs the row's event name and then
 * passes the row's kind to the caller.
 */
package view.menu.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.tables.NavigationButton
import app.tables.TopBar
import app.tables.tableViewMenu
import app.theme.AppTheme
import com.velmerel.R
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.ShareMenuItems
import model.SettingsKind

/** The settings list: the menu sections of ShareMenuItems; a tap on a row logs its event and hands over its kind. */
@Composable
fun SettingsScreen(onBackClicked: () -> Unit, onSettingsTypeSelected: (SettingsKind) -> Unit) {
    val context = LocalContext.current
    // Built when first composed and kept across recompositions.
    val sections = remember {
        listOf(
            R.string.settings_account to ShareMenuItems.accountItems(context) + ShareMenuItems.subscriptionItems(context),
            R.string.settings_preferences to ShareMenuItems.preferenceItems(context),
            R.string.settings_support to ShareMenuItems.supportItems(context),
            R.string.settings_follow to ShareMenuItems.followItems(context),
            R.string.settings_legal to ShareMenuItems.legalItems(context),
        )
    }
    Scaffold(
        topBar = { TopBar(stringResource(R.string.settings_title), { NavigationButton(onBackClicked) }) },
        containerColor = AppTheme.colorScheme.background,
    ) { padding ->
        LazyColumn(Modifier.fillMaxWidth().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(24.dp)) {
            // Each pair splits into its title resource and its rows.
            items(sections) { (title, rows) ->
                tableViewMenu(stringResource(title), rows) { kind ->
                    AnalyticsManager.logEvent(rows.first { it.kind == kind }.eventName)
                    onSettingsTypeSelected(kind)
                }
            }
        }
    }
}
