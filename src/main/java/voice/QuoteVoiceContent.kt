/*
 * A Compose list of the AI voices with radio buttons. The selection starts from
 * SettingsManager.selectedAiVoice; a tap logs the voice and stores its key there.
 */
package voice

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.R
import com.velmerel.managers.AiVoiceRepository
import com.velmerel.managers.SettingsManager

/** The AI voices; a tap makes one the voice quotes are read in. */
@Composable
fun QuoteVoiceContent(onBackClick: () -> Unit) {
    val context = LocalContext.current
    // Loaded when first composed and kept across recompositions.
    val voices = remember { AiVoiceRepository.loadVoices(context) }
    var selected by remember { mutableStateOf(SettingsManager.selectedAiVoice) }
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        TextButton(onClick = onBackClick) { Text(stringResource(R.string.quote_voice_back)) }
        Text(stringResource(R.string.quote_voice))
        voices.forEach { voice ->
            Row(Modifier.fillMaxWidth().clickable {
                AiVoiceRepository.logVoiceEvent("Quote Voice Screen - Voice Selected", voice)
                SettingsManager.selectedAiVoice = voice.getKey()
                // The setting is read only on the first composition, so the local state must
                // change too for the radio button to move.
                selected = voice.getKey()
            }.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                // onClick is null, so the whole row takes the tap.
                RadioButton(selected = selected == voice.getKey(), onClick = null)
                Text(voice.getName())
            }
        }
    }
}
