/*
 * Wraps a back callback in an ExitButton so that each tap logs the screen's dismissal to analytics
 * before calling onBackClicked.
 */
package view.menu.settings

import app.tables.ExitButton
import com.velmerel.managers.AnalyticsManager
import androidx.compose.runtime.Composable

class MonkeyTapsBackButtonContent(
    private val onBackClicked: () -> Unit
) {

    /**
     * Logging comes first, so the event is sent before the callback leaves the screen.
     */
    private fun dismiss() {
        AnalyticsManager.logScreenDismissed("MonkeyTaps Screen")
        onBackClicked()
    }

    @Composable
    fun BackButton() {
        ExitButton { dismiss() }
    }
}
