/*
 * Shows the content preference tags as selectable chips, starting from the tags saved in settings.
 * The stateful entry point keeps the selection in a snapshot list; each chip click toggles a tag
 * in it on a coroutine and saves the whole list. Closing, by the top bar button or system back,
 * reports the selection to analytics before calling the back callback.
 */
package view.menu.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.R
import app.tables.ScreenBackHandler
import app.tables.ScreenHeader
import app.tables.TagChip
import app.tables.trackScreenView
import app.tables.ScreenTopBar
import app.theme.AppTheme
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.OnboardingTags
import com.velmerel.managers.SettingsManager
import com.velmerel.model.Tag
import app.util.toEventValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ContentPreferencesScreen(onBackClicked: () -> Unit) {
    val scope = rememberCoroutineScope()
    val tags = remember { OnboardingTags.getImproveAreaTags() }
    // Copies the saved tags into a snapshot-backed list, so adding or removing a tag recomposes
    // the chips; remember keeps it across recompositions.
    val selection = remember { SettingsManager.tags.toList().toMutableStateList() }

    ContentPreferencesScreenContent(
        selection = selection,
        tags = tags,
        onTagClicked = { it -> scope.toggleTag(selection, it) },
        onClose = { selection.followTags(onBackClicked)}
    )
}

// Reports the chosen tags, then leaves the screen.
private fun SnapshotStateList<Tag>.followTags(onBackClicked: () -> Unit) {
    AnalyticsManager.trackEvent("Follow Tags", "Results" to toEventValue())
    onBackClicked()
}

@Composable
fun ContentPreferencesScreenContent(
    selection: List<Tag>,
    tags: List<Tag>,
    tagLabel: (Tag) -> String = { defaultTagLabel(it) },
    onTagClicked: (Tag) -> Unit,
    onClose: () -> Unit
) {
    trackScreenView("Settings - Content Preferences")
    trackScreenView("Content Preferences Screen - Viewed")
    Scaffold(
        topBar = {
            ScreenTopBar(stringResource(id = R.string.content_preferences_title), { ContentPreferencesCloseButton(onClose).Content() })
        },
        containerColor = AppTheme.colorScheme.background
    ) { paddingValues ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            ScreenHeader(title = stringResource(id = R.string.content_preferences_subtitle))

            tags.forEach { tag ->
                val label = tagLabel(tag)
                TagChip(
                    label = label,
                    modifier = Modifier.fillMaxWidth(),
                    selected = selection.any { it.id == tag.id },
                    onClick = { onTagClicked(tag) }
                )
            }
        }
    }
    // System back uses the same onClose as the top bar button, so both ways out report the
    // selection.
    ScreenBackHandler("Content Preferences", onClose)
}

/**
 * A null tag name is passed on as an empty string rather than null.
 */
private fun defaultTagLabel(tag: Tag) = OnboardingTags.getLocalizedString(tag.name ?: "")

// Adds the tag to the selection or removes it, then saves the selection.
private fun CoroutineScope.toggleTag(tags: SnapshotStateList<Tag>, tag: Tag) {
    launch {
        // Selection [A, B]: clicking B finds index 1 and leaves [A]; clicking C finds no match
        // (-1) and gives [A, C].
        val index = tags.indexOfFirst { it.id == tag.id }
        if (index != -1) {
            tags.removeAt(index)
        } else {
            tags.add(tag)
        }
        // Saves the whole list after each toggle rather than only the one change.
        SettingsManager.saveTags(tags)
    }
}
