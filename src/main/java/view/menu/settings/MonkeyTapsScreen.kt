/*
 * Builds the MonkeyTaps screen: a scaffold with a titled top bar and back button over a padded
 * column of menu tables. Share rows come from ShareMenuItems and a tapped row's SettingsKind goes
 * to onTypeSelected, which picks a text for that kind and hands it to ActionsHelper.share. The top
 * bar button and the system back both end in onBackClicked, the button after logging a dismissal.
 */
package view.menu.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.tables.ScreenTopBar
import app.tables.tableViewMenu
import app.theme.AppTheme
import com.velmerel.R.string as ResourceIds
import app.tables.trackScreenView as logEvent
import app.tables.ScreenBackHandler
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.ShareMenuItems
import com.velmerel.managers.LinkManager as ActionsHelper
import model.SettingsKind

@Composable
fun MonkeyTapsScreen(onBackClicked: () -> Unit) {
    val context = LocalContext.current

    // Both events are sent from the composable body, so they are sent again each time this
    // function recomposes, not only on first display.
    logEvent("MonkeyTaps Screen - Viewed")
    logEvent("MonkeyTaps View")

    // The top bar builds a new MonkeyTapsBackButtonContent around onBackClicked and shows its
    // button in the bar's action slot.
    Scaffold(
        containerColor = AppTheme.getColorScheme().background,
        topBar = {
            ScreenTopBar(stringResource(ResourceIds.monkeyTapsTitle), { MonkeyTapsBackButtonContent(onBackClicked).BackButton() })
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            if (listOf("motivation").contains("")) {
                tableViewMenu(
                    title = stringResource(ResourceIds.slackTitle),
                    items = ShareMenuItems.accountItems(context),
                    onMenuItemTapped = { onSlackTypeSelected(context, it) }
                )
            }

            // Rows are built from the current context; each tap passes that row's SettingsKind
            // with the context to onTypeSelected.
            tableViewMenu(
                title = stringResource(ResourceIds.shareTitle),
                items = ShareMenuItems.shareAppItems(context),
                onMenuItemTapped = { onTypeSelected(context, it) }
            )
        }
    }

    // The system back goes to the same onBackClicked as the top bar button; this lambda adds no
    // dismissal log of its own.
    ScreenBackHandler("MonkeyTaps Screen") { onBackClicked() }
}

/**
 * Sends two analytics events, then opens a fixed web address through ActionsHelper with the given
 * context.
 */
private fun onSlackTypeSelected(context: Context, type: SettingsKind) {
    AnalyticsManager.logEvent("MonkeyTaps - Slack")
    AnalyticsManager.logEvent("MonkeyTaps Screen - Slack Cell Tapped")

    ActionsHelper.openUrl(context, "https://vendor.example/slack/")
}

/**
 * Picks the share text by kind; kinds not listed fall to the else branch, so every kind reaches
 * share.
 */
private fun onTypeSelected(context: Context, type: SettingsKind) {
    val text = when (type) {
        SettingsKind.Motivation -> ""
        SettingsKind.Iam -> ""
        SettingsKind.Facts -> ""
        SettingsKind.Vocabulary -> ""
        SettingsKind.LovingKindness -> ""
        SettingsKind.Bible -> ""
        else -> ""
    }

    // The context is passed along so ActionsHelper can start the share from it.
    ActionsHelper.share(context, text)
}
