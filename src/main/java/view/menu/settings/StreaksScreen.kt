/*
 * Settings screen with a streaks switch and a daily reminder switch that is shown only while
 * streaks are on. Both switch states live in Compose state seeded from StreaksSettings. Each click
 * flips the state first and then writes the new value back, so the screen and storage stay
 * matched. The top bar back button logs a close event before calling the callback, while system
 * back goes through TrackedBackHandler.
 */
package view.menu.settings

import app.settings.StreaksSettings
import com.velmerel.R.string as ResourceIds
import app.tables.NavigationButton as BackButton
import app.tables.ScreenHeader
import app.tables.TopBar
import app.tables.trackScreenView as TrackScreenView
import app.tables.ScreenBackHandler as TrackedBackHandler
import app.tables.titleSwitchRow
import app.theme.AppTheme
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.managers.AnalyticsManager

@Composable
fun StreaksScreen(onBackClicked: () -> Unit) {
    // Read from StreaksSettings only on first composition, so changes made elsewhere are not
    // picked up while the screen stays shown.
    var streaksOn = remember { mutableStateOf(StreaksSettings.getStreaksEnabled()) }
    var reminderOn = remember { mutableStateOf(StreaksSettings.getDailyReminder()) }

    TrackScreenView("Streaks Screen - Viewed")

    val bg = AppTheme.colorScheme.background

    Scaffold(
        topBar = { TopBar(stringResource(ResourceIds.streaksScreenTitle),{ BackButton { trackAndClose(onBackClicked) }}) },
        containerColor = bg
    ) { pad ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(pad)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Header
            ScreenHeader(title = stringResource(ResourceIds.streaksHeaderTitle))

            // Enable streaks row
            titleSwitchRow(
                title = stringResource(ResourceIds.streaksToggleTitle),
                checked = streaksOn.getFlag(),
                onChecked = {
                    streaksOn.setFlag(!streaksOn.getFlag())
                    StreaksSettings.setStreaksEnabled(streaksOn.getFlag())
                    if (streaksOn.getFlag()) {
                        // Turning streaks on also turns the reminder on, stored and shown. Turning
                        // them off leaves the reminder unchanged.
                        StreaksSettings.setReminderOn(true)
                        // Also updates the on-screen state; otherwise the switch would keep
                        // showing off while storage says on.
                        reminderOn.setFlag(true)
                    }
                }
            )
            // The row fades out when streaks are switched off, and reminderOn keeps its value.
            // Switching streaks on again sets it to true.
            AnimatedVisibility(
                visible = streaksOn.getFlag(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Enable reminder row
                titleSwitchRow(
                    title = stringResource(ResourceIds.streaksReminderTitle),
                    checked = reminderOn.getFlag(),
                    onChecked = {
                        toggleReminder(reminderOn)
                    }
                )
            }
        }
    }
    // System back calls onBackClicked directly, without the trackAndClose call that the top bar
    // button uses.
    TrackedBackHandler(screenName = "Streaks Screen") { onBackClicked.invoke() }
}
private fun MutableState<Boolean>.getFlag() = value
private fun MutableState<Boolean>.setFlag(value: Boolean) { this.value = value }
private fun Function0<Unit>.invokeClose() = invoke()

// Flips the reminder switch and stores the new value
private fun toggleReminder(reminderOn: MutableState<Boolean>) {
    // Example: a state of true becomes false, then false is stored. The store reads the state
    // after the flip, so these two lines must keep this order.
    reminderOn.setFlag(!reminderOn.getFlag())
    StreaksSettings.setReminderOn(reminderOn.getFlag())
}
private fun trackAndClose(onClose: () -> Unit) {
        // Logged before onClose so the event is recorded before the caller navigates away.
        AnalyticsManager.trackScreenClosed("Streaks Screen")
        onClose.invokeClose()
    }
