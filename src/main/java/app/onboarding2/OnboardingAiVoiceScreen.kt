/*
 * Shows the onboarding list of AI voices, lets the user choose one and hear its sample, and hands
 * the chosen key to the caller when Continue is pressed. Two keys held in Compose state drive it.
 * pendingVoice is the choice that gets saved and passed on, and it starts from the stored setting.
 * selectedVoice is the key whose sample is playing now. Tapping a cell saves the voice and plays
 * it, while the play button only plays; both show an offline snackbar instead when the connection
 * value is zero or below. One MediaPlayer is kept in state, and each new sample releases the
 * previous one first.
 */
package app.onboarding2

import android.media.MediaPlayer
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding.OnboardingCommon
import com.velmerel.R.drawable as Drawables
import com.velmerel.R.string as ResourceIds
import app.tables.OnboardingVoiceTableCheck
import app.tables.ScreenHeader
import app.tables.SnackbarHostComponent
import app.tables.labelPrimaryButton
import app.theme.AppColors
import app.theme.AppTheme
import com.velmerel.managers.AiVoiceRepository
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SnackbarManager
import com.velmerel.managers.SnackbarEvent.SnackbarMessage
import app.model.AiVoice
import app.logging.track
import app.connectivity.ConnectionStatus
import kotlinx.coroutines.launch
import java.util.Locale
import app.util.getRawResourceId

@Composable
fun OnboardingAiVoiceScreen(onVoiceSelected: (String?) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarManager = remember { SnackbarManager(SnackbarHostState()) }
    // Null means no sample is playing. The completion listener sets it back to null when a sample
    // ends.
    val selectedVoice = remember { mutableStateOf<String?>(null) }
    val pendingVoice = remember { mutableStateOf<String?>(SettingsManager.selectedAiVoice) }
    // Keyed on pendingVoice.value, so the list is loaded again from the repository every time a
    // different voice is chosen.
    val voices = remember(pendingVoice.value) { AiVoiceRepository.loadVoices(context) }
    val player = remember { mutableStateOf<MediaPlayer?>(null) }
    // A sample still playing or loaded is stopped and released when the screen leaves.
    DisposableEffect(Unit) { onDispose { player.value?.let { it.stop(); it.release() } } }
    // Read during composition, so the tap handlers compare against the value captured at the last
    // recomposition.
    val connectionState = ConnectionStatus.current()
    val backgroundColor = AppColors.getScreenBackground(AppTheme.getColorScheme())

    // Toggles playback: stops the voice that is playing, or starts the sample of the tapped one.
    fun playVoice(index: Int) {
        scope.launch {
            // Tapping the voice that is already playing acts as stop: the player is released and
            // both states are cleared.
            if (selectedVoice.value == voices[index].getKey()) {
                player.value?.let {
                    it.stop()
                    it.release()
                }
                player.value = null
                selectedVoice.value = null
            } else {
                player.value?.let {
                    it.stop()
                    it.release()
                }
                // The key is lowercased with Locale.ROOT to build the raw resource name, so a key
                // such as "Ava" looks up "voice_ava".
                val voiceKey = voices[index].getKey().lowercase(Locale.ROOT)
                val ref = getRawResourceId(context, "voice_$voiceKey")
                val mp = MediaPlayer.create(context, ref)
                // Only the playing marker is cleared on completion. The finished player stays in
                // state until the next tap or the screen's dispose releases it.
                mp.setOnCompletionListener { selectedVoice.value = null }
                mp.start()
                // Set after start() so the row highlights while this sample plays; the next tap on
                // it is then treated as stop.
                selectedVoice.value = voices[index].getKey()
                player.value = mp
            }
        }
    }

    fun onVoiceCellTapped(index: Int) {
        // The event is logged before the connection check, so it is recorded even when the tap is
        // refused offline.
        AiVoiceRepository.logVoiceEvent("Onboarding AI Voices Screen - Voice Cell Tapped", voices[index])
        scope.launch {
            if (connectionState <= 0) {
                snackbarManager.show(SnackbarMessage(context.getString(ResourceIds.offlineMessage)))
                return@launch
            }
            pendingVoice.value = voices[index].getKey()
            // The non-null assertion holds because the line above has just stored a key from the
            // list.
            SettingsManager.selectedAiVoice = pendingVoice.value!!
            track("Voice") { voices[index].getName() }
            playVoice(index)
        }
    }

    fun onVoicePlayButtonTapped(index: Int, voice: AiVoice) {
        // The event name depends on whether this voice is the one playing: a tap on the playing
        // voice is logged as pause, any other tap as play.
        if (voice.getKey() == selectedVoice.value) {
            AiVoiceRepository.logVoiceEvent("Onboarding AI Voices Screen - Pause Voice Button Tapped", voices[index])
        } else {
            AiVoiceRepository.logVoiceEvent("Onboarding AI Voices Screen - Play Voice Button Tapped", voices[index])
        }
        scope.launch {
            if (connectionState <= 0) {
                snackbarManager.show(SnackbarMessage(context.getString(ResourceIds.offlineMessage)))
                return@launch
            }
            playVoice(index)
        }
    }

    // Passes the pending key, not the playing one, so a voice counts as chosen even after its
    // sample has stopped. The value is null when no voice has been stored or tapped.
    fun onContinueTapped(pendingVoiceState: MutableState<String?>) {
        AnalyticsManager.logEvent("Onboarding AI Voices Screen - Continue Button Tapped")
        onVoiceSelected(pendingVoiceState.value)
    }

    val content: @Composable (innerPadding: PaddingValues) -> Unit = { innerPadding ->
        Column(
            modifier = OnboardingCommon.contentPadding().padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = OnboardingCommon.verticalAlignment()
        ) {
            ScreenHeader(
                title = stringResource(ResourceIds.aiVoiceTitle),
                subtitle = stringResource(ResourceIds.aiVoiceSubtitle),
            )

            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(OnboardingCommon.itemPadding()),
                verticalArrangement = OnboardingCommon.spacing(),
                horizontalAlignment = Alignment.Start
            ) {
                // isSelected marks the row whose sample is playing, while isPending and the icon
                // mark the saved choice; the two can differ.
                voices.forEachIndexed { index, voice ->
                    val isSelected = voice.getKey() == selectedVoice.value
                    val isPending = voice.getKey() == pendingVoice.value

                    OnboardingVoiceTableCheck(
                        model = voice,
                        selected = isSelected,
                        playButtonContent = {
                            Image(
                                painter = painterResource(
                                    id = if (voice.getKey() == pendingVoice.value) Drawables.voiceSelectedIcon else Drawables.voiceUnselectedIcon
                                ),
                                contentDescription = null,
                                modifier = Modifier.size(30.dp)
                            )
                        },
                        onClick = { onVoiceCellTapped(index) },
                        onPlayClick = { onVoicePlayButtonTapped(index, voice) },
                        isPending = isPending
                    )
                }
            }

            // The weighted spacer takes up the leftover height, which pushes the Continue button
            // to the bottom of the column.
            Spacer(Modifier.weight(1f))

            labelPrimaryButton(
                text = stringResource(ResourceIds.continueLabel),
                modifier = Modifier.fillMaxWidth(),
                onClick = { onContinueTapped(pendingVoice) }
            )
        }
    }

    // The snackbar host is tied to the same SnackbarManager the tap handlers use for the offline
    // message.
    Scaffold(
        topBar = {},
        snackbarHost = { SnackbarHostComponent(snackbarManager) },
        containerColor = backgroundColor,
        content = content
    )
}
