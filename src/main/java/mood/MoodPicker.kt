/*
 * Shows every mood from the mood manager as a row of chips that wraps, with the current one
 * marked. A tap only reports the picked mood to the caller, which must pass it back as the new
 * mood for the mark to move. The close button reports nothing else.
 */
package mood

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.R
import com.velmerel.managers.MoodManager
import com.velmerel.model.MoodItem

/** The moods as chips, the given one marked; a tap picks one. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MoodPicker(mood: MoodItem, onClose: () -> Unit, onMoodSelected: (MoodItem) -> Unit) {
    // Read from the current context on each composition, so the labels follow the context's
    // resources.
    val moods = MoodManager.moods(LocalContext.current)
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.mood_picker_title))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The mark compares ids, not instances, so a mood object that equals the current one
            // only by id is still shown as selected.
            moods.forEach { item ->
                FilterChip(selected = item.id == mood.id, onClick = { onMoodSelected(item) }, label = { Text(item.name) })
            }
        }
        // Closing reports no mood; any mood tapped before closing has already been reported.
        TextButton(onClick = onClose) { Text(stringResource(R.string.mood_picker_close)) }
    }
}
