/*
 * Shows a vote screen with a titled top bar holding an exit button, a themed background and a web
 * view body, and logs one analytics event when the screen enters composition.
 */
package view.menu.settings

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.velmerel.R.string as ResourceIds
import app.tables.ExitButton
import app.tables.ScreenTopBar as showExitTopBar
import app.theme.AppTheme
import com.velmerel.managers.AnalyticsManager

@Composable
fun VoteScreen(onBackClicked: () -> Unit) {
    // Keyed on Unit, so the event fires once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        AnalyticsManager.logEvent("Vote Screen - Viewed")
    }
    val backgroundColor = AppTheme.getColorScheme().backgroundColor
    Scaffold(
        topBar = {
            showExitTopBar(
                stringResource(ResourceIds.vote_title),
                {
                    // The exit button only forwards the click to the caller's onBackClicked.
                    ExitButton({ onBackClicked() })
                }
            )
        },
        containerColor = backgroundColor,
        content = { paddingValues ->
            WebViewComposable.Content(paddingValues)
        }
    )
}
