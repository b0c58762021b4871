/*
 * Shows the earn-premium screen: it logs a view event once, then builds a scaffold whose top bar
 * carries a title and a back icon that calls onBackClicked, and whose body is a web view given the
 * scaffold's inner padding.
 */
package view.menu.settings

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.velmerel.R.string as ResourceIds
import view.menu.settings.EarnPremiumComposables
import app.tables.ExitButton
import app.theme.AppTheme
import com.velmerel.managers.AnalyticsManager
import androidx.compose.ui.res.stringResource

@Composable
fun EarnPremiumScreen(onBackClicked: () -> Unit) {
    // The Unit key runs this effect once per entry into composition, so recompositions do not log
    // the view again.
    LaunchedEffect(Unit) {
        AnalyticsManager.logEvent("Earn Premium Screen - Viewed")
    }
    Scaffold(
        topBar = {
            ExitButton.TopBar(title = stringResource(ResourceIds.earn_premium_title), navigationIcon = {
                ExitButton.BackIcon(onClick = { onBackClicked() })
            })
        },
        containerColor = AppTheme.colorScheme.background,
    ) {
        EarnPremiumComposables.WebViewComposable(it)
    }
}
