/*
 * Lists the app icons from AppIconManager as check rows in one elevated group, under a titled top
 * bar with an exit button. A tap asks the manager to switch to that icon and then re-reads the
 * whole list into state, so the checks and indicators recompose from the manager's selected flags
 * rather than being toggled here.
 */
package customization

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.tables.ExitButton
import app.tables.ScreenBackHandler
import app.tables.SelectedIndicator
import app.tables.TableCheck
import app.tables.TopBar
import app.tables.getItemPosition
import app.tables.tableGroupElevation
import app.theme.AppTheme
import com.velmerel.R
import com.velmerel.managers.AppIconManager

/** The app icon section: the icons, the chosen one checked; a tap switches the launcher icon. */
@Composable
fun IconAppRow(onBack: () -> Unit) {
    val context = LocalContext.current
    // remember keeps this list across recompositions; it is re-read only after a tap, so icon
    // changes made elsewhere while the screen is open do not show.
    var icons by remember { mutableStateOf(AppIconManager.getIcons()) }
    Scaffold(
        topBar = { TopBar(stringResource(R.string.icon_app_title), trailingContent = { ExitButton(onBack) }) },
        containerColor = AppTheme.colorScheme.background,
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp).tableGroupElevation()) {
            icons.forEachIndexed { index, icon ->
                TableCheck(icon.name, {
                    AppIconManager.selectIcon(context, icon)
                    icons = AppIconManager.getIcons()
                }, icon.selected, getItemPosition(icons.indices, index), { SelectedIndicator(icon.selected, Modifier.size(26.dp)) })
            }
        }
    }
    ScreenBackHandler("App Icon Screen", onBack)
}
