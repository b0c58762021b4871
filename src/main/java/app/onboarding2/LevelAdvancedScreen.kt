/*
 * Shows six advanced-level words as multi-select chips, starting from the user's earlier picks.
 * The picks live in a snapshot state list: each chip's click mutates it through toggleWord, and
 * reading it marks the chips for recomposition. On Continue, trackAndContinue reads the same list,
 * sends a user property and an event to analytics, and only then calls onContinue.
 */
package app.onboarding2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.onboarding.OnboardingCommon
import com.velmerel.R.string as ResourceIds
import app.tables.LabelPrimaryButton
import app.tables.ScreenHeader
import app.tables.WordChip
import com.velmerel.managers.AnalyticsManager

@Composable
fun LevelAdvancedScreen(
    wordsUser: List<AdvancedWord>,
    onContinue: (List<AdvancedWord>) -> Unit,
) {
    val words = remember {
        listOf(
            AdvancedWord.WordAdvanced1,
            AdvancedWord.WordAdvanced2,
            AdvancedWord.WordAdvanced3,
            AdvancedWord.WordAdvanced4,
            AdvancedWord.WordAdvanced5,
            AdvancedWord.WordAdvanced6
        )
    }
    // The list is copied once into observable state. Because remember has no key, a later
    // wordsUser is ignored, and toggles edit this copy, not the caller's list.
    val selected = remember { wordsUser.toMutableStateList() }

    Column(
        modifier = OnboardingCommon.contentPadding,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = OnboardingCommon.verticalAlignment
    ) {
        ScreenHeader(
            title = stringResource(ResourceIds.levelAdvancedTitle),
            subtitle = stringResource(ResourceIds.levelAdvancedSubtitle)
        )

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(OnboardingCommon.itemPadding)
                .weight(1f),
            verticalArrangement = OnboardingCommon.spacing
        ) {
            for (word in words) {
                val wordText = stringResource(word.textResId)
                // The contains check reads the snapshot list, so this chip recomposes when the
                // selection changes.
                val isChecked = selected.contains(word)

                // Keyed per word, so each chip keeps its own toggle lambda across recompositions.
                val actionToggle = remember(word) { { toggleWord(selected, word) } }

                WordChip(
                    text = wordText,
                    isSelected = isChecked,
                    onClick = actionToggle,
                    multiSelect = true
                )
            }
        }

        // Continue button
        val actionContinue = remember(onContinue) { { trackAndContinue(onContinue, selected) } }

        LabelPrimaryButton(
            text = stringResource(ResourceIds.levelAdvancedContinue),
            modifier = Modifier.fillMaxWidth(),
            onClick = actionContinue
        )
    }
}

/**
 * A word is added when absent and removed when present. Starting from a list without duplicates,
 * each word is held at most once.
 */
private fun toggleWord(selected: SnapshotStateList<AdvancedWord>, word: AdvancedWord) {
    if (selected.contains(word)) {
        selected.remove(word)
    } else {
        selected.add(word)
    }
}

private fun trackAndContinue(
    onContinue: (List<AdvancedWord>) -> Unit,
    selected: SnapshotStateList<AdvancedWord>,
) {
    val selectedWords = selectedWordNames(selected)
    // The names are lowercased and sorted before joining with ", ". For example, picks
    // [WordAdvanced2, WordAdvanced1] give "wordadvanced1, wordadvanced2".
    AnalyticsManager.setUserProperties("Purposes" to selectedWords.joinToString())
    AnalyticsManager.trackEvent(
        "Onboarding Purposes Screen - Continue Button Tapped",
        mapOf(
            "Selected Words" to selectedWords,
            "Level" to "Advanced"
        )
    )
    // The caller gets the state list itself, in the order words were added, not the sorted name
    // list sent to analytics.
    onContinue(selected)
}

// Lowercased enum names of the selected words, as sent to analytics
private fun selectedWordNames(selected: SnapshotStateList<AdvancedWord>): List<String> =
    selected.toList().map { it.name.lowercase() }.sorted()
