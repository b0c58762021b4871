/*
 * Shows an exit button that records a close event for Content Preferences in analytics, then runs
 * the close callback passed in.
 */
package view.menu.settings

import androidx.compose.runtime.Composable
import app.tables.ExitButton
import com.velmerel.managers.AnalyticsManager

class ContentPreferencesCloseButton(private val onClose: () -> Unit) {
        
        @Composable
        fun Content() {
            ExitButton(onClick = { trackAndClose() })
        }
        
        private fun trackAndClose() {
            AnalyticsManager.trackClose("Content Preferences")
            onClose()
        }
    }
