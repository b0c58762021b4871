/*
 * Shows a Compose bottom sheet inside a BottomSheetDialogFragment where the user picks a
 * background sound and a quote voice and sets a volume for each. onCreateView seeds the UI state
 * from SettingsManager: stored ids become display names through the index-paired string arrays,
 * and volumes are read as floats. Tapping a picker row launches an activity, and its result
 * callback re-reads both ids to refresh the names. Each slider change is saved to SettingsManager,
 * the matching sound manager is told to update, and a fragment result is posted under
 * "SOUNDS_BOTTOM_SHEET". Dismissing posts an empty result under the same key before closing.
 */
package com.velmerel.view.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.BackgroundSoundManager
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SoundsSheetManager
import com.velmerel.managers.VoiceManager
import com.velmerel.view.sounds.BackgroundSoundActivity
import com.velmerel.view.sounds.QuoteVoiceActivity
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import com.velmerel.R
import app.theme.AppTheme
import ui.SettingsCard
import ui.SettingsRow
import ui.SheetComponents
import ui.VolumeSlider

class SoundsBottomSheetFragment : BottomSheetDialogFragment() {
    @OptIn(ExperimentalMaterial3Api::class, FlowPreview::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is a ComposeView built in code, so the inflater and container go unused. All
        // screen state lives in the composition set up below.
        val context = requireContext()
        val composeView = ComposeView(context)
        composeView.setContent {
            // With skipPartiallyExpanded set to true, the sheet opens straight to full height
            // instead of stopping half-way.
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            // The shown name comes from matching the stored id against the id list. If no id
            // matches, orEmpty leaves the row blank. Because this sits inside remember, the lookup
            // runs once per composition, and later changes reach the screen only through the
            // launcher callback.
            var backgroundSelected by remember {
                val backgroundId = SettingsManager.getBackgroundSoundId()
                mutableStateOf(
                    buildBackgroundOptions(composeView.context).firstOrNull { pair -> pair.first == backgroundId }?.second.orEmpty()
                )
            }
            var voiceSelected by remember {
                val voiceId = SettingsManager.getVoiceId()
                mutableStateOf(
                    buildVoiceOptions(composeView.context).firstOrNull { pair -> pair.first == voiceId }?.second.orEmpty()
                )
            }
            // Refresh the shown selections after returning from a picker screen
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
                val backgroundId = SettingsManager.getBackgroundSoundId()
                // The result code and data are ignored. Both ids are re-read whichever picker was
                // opened, so returning from either screen, even by cancelling, refreshes both rows
                // to what SettingsManager now holds.
                backgroundSelected =
                    buildBackgroundOptions(composeView.context).firstOrNull { pair -> pair.first == backgroundId }?.second.orEmpty()
                val voiceId = SettingsManager.getVoiceId()
                voiceSelected =
                    buildVoiceOptions(composeView.context).firstOrNull { pair -> pair.first == voiceId }?.second.orEmpty()
            }
            // Volumes are kept as Float state but handed to VolumeSlider through toInt, which
            // truncates (42.7 shows as 42). The slider reports Ints, so every value written back
            // is a whole number.
            var backgroundVolume by remember { mutableFloatStateOf(SettingsManager.getBackgroundVolume()) }
            var voiceVolume by remember { mutableFloatStateOf(SettingsManager.getVoiceVolume()) }

            // Report slider edits once the value has settled
            LaunchedEffect(Unit) {
                // snapshotFlow emits the current value first, and drop(1) discards it so that
                // opening the sheet logs nothing. distinctUntilChanged skips repeats.
                // debounce(300L) waits for 300 ms without change, so a quick drag from 10 through
                // 20 to 50 sends one event. Keyed on Unit, this collector starts once for the life
                // of the composition.
                snapshotFlow { backgroundVolume }
                    .drop(1)
                    .distinctUntilChanged()
                    .debounce(300L)
                    .collect { AnalyticsManager.sendEvent("Bottom Sheet Sounds - Background Sound Slider Edited") }
            }
            LaunchedEffect(Unit) {
                // Follows the same pipeline as the background collector, applied to the voice
                // volume and reporting under its own event name.
                snapshotFlow { voiceVolume }
                    .drop(1)
                    .distinctUntilChanged()
                    .debounce(300L)
                    .collect { AnalyticsManager.sendEvent("Bottom Sheet Sounds - Voice Sound Slider Edited") }
            }

            AppTheme {
                // The sheet only reports the dismiss request. This handler posts an empty result
                // bundle, notifies SoundsSheetManager, logs the close, and then closes the dialog
                // fragment itself through super.dismiss().
                ModalBottomSheet(
                    onDismissRequest = {
                        setFragmentResult("SOUNDS_BOTTOM_SHEET", bundleOf())
                        SoundsSheetManager.onSheetClosed()
                        AnalyticsManager.logEvent(AnalyticsManager.Events.soundsSheetClosed, emptyMap())
                        super.dismiss()
                    },
                    sheetState = sheetState,
                    containerColor = AppTheme.colors.sheetBackground,
                    dragHandle = SheetComponents.dragHandle
                ) {
                    // Placed inside the sheet content and keyed on Unit, this runs when the
                    // content first enters composition, not on each recomposition, so the opened
                    // event fires once per showing.
                    LaunchedEffect(Unit) {
                        SoundsSheetManager.onSheetOpened()
                        AnalyticsManager.logEvent(AnalyticsManager.Events.soundsSheetOpened, emptyMap())
                    }
                    // verticalScroll lets the content scroll when it is taller than the space the
                    // sheet gets.
                    Column(
                        modifier = Modifier
                            .background(AppTheme.colors.sheetBackground, AppTheme.shapes.sheet)
                            .padding(horizontal = 24.dp, vertical = 24.dp)
                            .verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.sounds_title),
                            color = AppTheme.colors.textPrimary,
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.title
                        )
                        Spacer(modifier = Modifier.height(24.dp))

                        // Background sound: picker row and volume
                        SettingsCard(contentPadding = PaddingValues(0.dp)) {
                            Column {
                                SettingsRow(
                                    stringResource(R.string.background_sound),
                                    backgroundSelected,
                                    Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                                ) {
                                    // The tap is logged before the picker starts. Its outcome
                                    // arrives in the launcher callback above, not here.
                                    AnalyticsManager.logEvent(AnalyticsManager.Events.backgroundSoundTapped, emptyMap())
                                    val intent = Intent(requireContext(), BackgroundSoundActivity::class.java)
                                    launcher.launch(intent)
                                }
                                HorizontalDivider(thickness = Dp.Hairline, color = AppTheme.colors.divider)
                                VolumeSlider(
                                    Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                                    backgroundVolume.toInt()
                                ) { volume ->
                                    val newVolume = volume.toFloat()
                                    // Local state is updated first so the slider redraws at the
                                    // new value. The value is then stored, and
                                    // BackgroundSoundManager.updateVolume is called only after the
                                    // new value has been saved.
                                    backgroundVolume = newVolume
                                    SettingsManager.setBackgroundVolume(newVolume)
                                    BackgroundSoundManager.updateVolume()
                                    // The bundle carries the float under "SOUND_VOLUME". The voice
                                    // slider uses the same request key and bundle key, so a
                                    // listener cannot tell from the bundle alone which slider
                                    // moved.
                                    setFragmentResult("SOUNDS_BOTTOM_SHEET", bundleOf("SOUND_VOLUME" to backgroundVolume))
                                }
                            }
                        }
                        Spacer(modifier = Modifier.height(16.dp))

                        // Quote voice: picker row and volume
                        SettingsCard(contentPadding = PaddingValues(0.dp)) {
                            Column {
                                SettingsRow(
                                    stringResource(R.string.quote_voice),
                                    voiceSelected,
                                    Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                                ) {
                                    AnalyticsManager.logEvent(AnalyticsManager.Events.voiceTapped, emptyMap())
                                    val intent = Intent(requireContext(), QuoteVoiceActivity::class.java)
                                    launcher.launch(intent)
                                }
                                HorizontalDivider(thickness = Dp.Hairline, color = AppTheme.colors.divider)
                                VolumeSlider(
                                    Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                                    voiceVolume.toInt()
                                ) { volume ->
                                    val newVolume = volume.toFloat()
                                    // Mirrors the background slider: update state, store through
                                    // SettingsManager, then call VoiceManager.updateVolume.
                                    voiceVolume = newVolume
                                    SettingsManager.setVoiceVolume(newVolume)
                                    VoiceManager.updateVolume()
                                    // Uses the same result key and "SOUND_VOLUME" entry as the
                                    // background slider.
                                    setFragmentResult("SOUNDS_BOTTOM_SHEET", bundleOf("SOUND_VOLUME" to voiceVolume))
                                }
                            }
                        }
                        Spacer(modifier = Modifier.height(24.dp))
                    }
                }
            }
        }
        return composeView
    }

    // Pairs of (id, display name) for the background sounds
    private fun buildBackgroundOptions(context: Context): List<Pair<String, String>> {
        // The two arrays are paired by index, and the ids set the length. If names has fewer
        // entries than ids, names[i] throws IndexOutOfBoundsException, while extra names are
        // ignored. For example, ids [a, b] with names [A, B, C] gives [(a, A), (b, B)].
        val names = context.resources.getStringArray(R.array.background_sound_names).toList()
        val ids = context.resources.getStringArray(R.array.background_sound_ids).toList()
        return ids.mapIndexed { i, id -> id to names[i] }
    }

    // Pairs of (id, display name) for the quote voices
    private fun buildVoiceOptions(context: Context): List<Pair<String, String>> {
        // Follows the same pairing rule: voice_names needs at least as many entries as voice_ids.
        val names = context.resources.getStringArray(R.array.voice_names).toList()
        val ids = context.resources.getStringArray(R.array.voice_ids).toList()
        return ids.mapIndexed { i, id -> id to names[i] }
    }

    companion object {
        /**
         * Calls the no-argument constructor and sets no arguments bundle, so every value the sheet
         * shows comes from SettingsManager when the content is composed.
         */
        fun newInstance(): SoundsBottomSheetFragment = SoundsBottomSheetFragment()
    }
}
