/*
 * Shows the sounds settings screen, which has one theme-sound volume slider. SoundsScreen owns the
 * volume as local float state seeded from SettingsManager. Each slider change updates that state
 * and writes the new value to SettingsManager, and a debounced flow over the state logs edits to
 * analytics. SoundsScreenContent is stateless: it gets the volume as an Int plus callbacks and
 * lays out the header, description and slider inside a scaffold. Both the top-bar back icon and
 * the system back path end in onClose.
 */
package view.menu.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.R.string as ResourceIds
import app.tables.ExitButton
import app.tables.onboardingTableRow as OldAppTableRow
import app.tables.ScreenDescription
import app.tables.ScreenHeader
import app.tables.ThemeSoundSlider
import app.tables.ScreenBackHandler
import app.tables.trackScreenView
import app.theme.AppTheme
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.SettingsManager
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop

@OptIn(FlowPreview::class)
@Composable
fun SoundsScreen(onBackClicked: () -> Unit) {
    // Because remember has no keys, SettingsManager is read only on first composition, and later
    // recompositions keep the locally edited value.
    var themeSoundValue by remember { mutableFloatStateOf(SettingsManager.getThemeSoundVolume()) }

    // Logs a slider edit once the value has settled, skipping the initial value
    LaunchedEffect(Unit) {
        // The 300 ms debounce collapses a drag into a single event: moving through 10, 20 and 30
        // with gaps under 300 ms logs once, after the slider has rested on 30.
        snapshotFlow { themeSoundValue }
            .drop(1)
            .distinctUntilChanged()
            .debounce(300)
            .collect {
                AnalyticsManager.logEvent("Sound Settings Screen - Theme Sound Slider Edited")
            }
    }

    SoundsScreenContent(
        themeSoundValue = themeSoundValue.toInt(),
        onChangeThemeSoundValue = { newValue ->
            themeSoundValue = newValue.toFloat()
            SettingsManager.setThemeSoundVolume(newValue.toFloat())
        },
        onClose = onBackClicked,
    )
}

@Composable
fun SoundsScreenContent(
    themeSoundValue: Int,
    onChangeThemeSoundValue: (Int) -> Unit,
    onClose: () -> Unit,
) {
    trackScreenView("Sound Settings Screen - Viewed")
    Scaffold(
        topBar = {
            ExitButton.TopBar(title = stringResource(ResourceIds.sounds_title), navigationIcon = {
                ExitButton.BackIcon(onClick = {
                    AnalyticsManager.logScreenClose("Sound Settings Screen")
                    onClose()
                })
            })
        },
        containerColor = AppTheme.colorScheme.background,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(it).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            ScreenHeader(stringResource(ResourceIds.sounds_header))
            ScreenDescription(stringResource(ResourceIds.sounds_description), modifier = Modifier.padding(top = 24.dp))
            OldAppTableRow(contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)) {
                ThemeSoundSlider(
                    value = themeSoundValue,
                    onValueChange = onChangeThemeSoundValue,
                )
            }
        }
    }
    // System back is handed the same screen name and onClose as the back icon, so both exits reach
    // the same callback.
    ScreenBackHandler("Sound Settings Screen", onClose)
}
