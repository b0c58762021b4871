/*
 * Builds the two muted-words screens on one shared scaffold. The list screen reads the stored
 * words and hands a tapped word, or null for a new one, to the caller. The caller then opens the
 * editor with that word. The editor writes the stored list itself when saving, then calls
 * onClosed.
 */
package mute

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.tables.AppTextField
import app.tables.NavigationButton
import app.tables.ScreenBackHandler
import app.tables.TopBar
import app.tables.labelPrimaryButton
import app.tables.titleButtonRow
import app.tables.tableWithClickWrapper
import app.theme.AppTheme
import com.velmerel.R
import com.velmerel.managers.muted.MutedWordsManager

/**
 * The top bar and back arrow share one callback, and the back handler registered below uses it as
 * well, so every way of leaving behaves the same.
 */
@Composable
private fun MuteSection(title: Int, onBack: () -> Unit, content: @Composable () -> Unit) {
    Scaffold(
        topBar = { TopBar(stringResource(title), { NavigationButton(onBack) }) },
        containerColor = AppTheme.colorScheme.background,
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) { content() }
    }
    // Registered each time a section is composed, so the system back gesture follows the same
    // onBack as the arrow.
    ScreenBackHandler("Mute", onBack)
}

/** The muted words: a tap edits one, the add row adds one; leaving reports whether the list changed. */
@Composable
fun MuteRow(onMuteChanged: (Boolean) -> Unit, onAddMuteWord: (String?) -> Unit) {
    // Read once and kept for as long as this screen stays in composition, so the list shows a save
    // made in the editor only after it is composed again.
    val words = remember { MutedWordsManager.getMutedContent() }
    // Leaving always reports false, because this screen only lists words and never changes them
    // itself.
    MuteSection(R.string.mute_title, { onMuteChanged(false) }) {
        // A tapped word is handed on for editing, while the add row below hands on null.
        words.forEach { word -> tableWithClickWrapper(word, "", { onAddMuteWord(word) }) }
        titleButtonRow(stringResource(R.string.mute_add)) { onAddMuteWord(null) }
    }
}

/** Adds a muted word, or replaces [muteWord] when one is given. */
@Composable
fun AddMuteRow(muteWord: String, onBack: () -> Unit, onClosed: () -> Unit) {
    // Starts from the word being edited, and the user's typing then replaces it.
    var text by remember { mutableStateOf(muteWord) }
    MuteSection(R.string.mute_add, onBack) {
        AppTextField(text, { text = it }, Modifier.fillMaxWidth(), stringResource(R.string.mute_placeholder), {}, KeyboardActions(), KeyboardOptions())
        // Saving drops the old word and adds the trimmed text. For example, editing "cat" to " cow
        // " in [cat, dog] stores dog and cow. Whitespace-only text keeps the button disabled.
        labelPrimaryButton(text = stringResource(R.string.save_button), modifier = Modifier.fillMaxWidth(), enabled = text.isNotBlank(), onClick = {
            MutedWordsManager.setMutedContent(MutedWordsManager.getMutedContent() - muteWord + text.trim())
            onClosed()
        })
    }
}
