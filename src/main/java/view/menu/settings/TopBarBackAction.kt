/*
 * Draws a top-bar back button that logs an analytics event with the screen name before it runs the
 * supplied back callback.
 */
package view.menu.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.tables.NavigationButton as BackButton
import com.velmerel.managers.AnalyticsManager

class TopBarBackAction(private val onBack: () -> Unit) {

    @Composable
    fun drawBackButton() {
        // Keyed on onBack, so passing a new callback replaces the cached click lambda.
        val onBackClick = remember(onBack) { { handleBack(onBack) } }
        BackButton(onClick = onBackClick)
    }

    private fun handleBack(onBack: () -> Unit) {
        AnalyticsManager.logEvent(STR_SCREEN_NAME)
        onBack()
    }

    private companion object {
        private const val STR_SCREEN_NAME = "App Theme Screen"
    }
}
