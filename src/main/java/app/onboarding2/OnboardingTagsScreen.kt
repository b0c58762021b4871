/*
 * Compose screen that lists improve-area tags as chips, with the selection held in a state list
 * seeded from tagsUser. Its behaviour switches on whether CollectionUtils.listFor("facts")
 * contains "lk". In that mode it shows the facts title and subtitle, hides the continue button and
 * treats a chip tap as a single choice that continues after 500 ms. Otherwise taps toggle tags in
 * and out of the selection, and the button logs the selection and passes it to onContinue.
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.velmerel.R.string as ResourceIds
import app.tables.ScreenHeader
import app.tables.TagChip
import app.tables.labelPrimaryButton
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.OnboardingTags
import com.velmerel.model.Tag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.TagListFormatter
import config.CollectionUtils

@Composable
fun OnboardingTagsScreen(
    tagsUser: List<Tag>,
    onContinue: (List<Tag>) -> Unit
) {
    // Tied to the composition, so leaving the screen cancels a pending delayed continuation.
    val coroutineScope = rememberCoroutineScope()

    val tags = OnboardingTags.getImproveAreaTags()
    // Seeded once by remember; later changes to tagsUser do not reset the selection.
    val selectedTags = remember { tagsUser.toMutableStateList() }

    Column(
        TagsStepTokens.screenModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = TagsStepTokens.alignment
    ) {
        // Only the facts condition changes the title; the vocabulary branch and the default
        // resolve to the same string.
        val title = when {
            CollectionUtils.listFor("facts").contains("lk") -> stringResource(ResourceIds.tagsTitleFacts)
            CollectionUtils.listFor("vocabulary").contains("lk") -> stringResource(ResourceIds.tagsTitle)
            else -> stringResource(ResourceIds.tagsTitle)
        }
        val subtitle = when {
            CollectionUtils.listFor("facts").contains("lk") -> stringResource(ResourceIds.tagsSubtitleFacts)
            else->stringResource(ResourceIds.tagsSubtitle)
        }
        ScreenHeader(
            title = title,
            subtitle = subtitle
        )

        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(TagsStepTokens.contentPadding)
                .weight(1f),
            verticalArrangement = TagsStepTokens.contentSpacing,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            tags.forEach { tag ->
                TagChip(
                    text = (OnboardingTags.getLocalizedString(tag.name ?: "")),
                    selected = selectedTags.contains(tag),
                    onClick = { toggleTag(selectedTags, tag, coroutineScope, onContinue) },
                    enabled = true
                )
            }
        }

        // No button in single-choice mode, since a chip tap already continues.
        if(!CollectionUtils.listFor("facts").contains("lk")){
            labelPrimaryButton(
                 stringResource(ResourceIds.tagsButton),
                modifier = Modifier.fillMaxWidth()
            ){
                 followTags(selectedTags, onContinue)
            }
        }
    }
}

// In single-choice mode a tap selects only this tag and continues after a short delay.
private fun toggleTag(
    selected: SnapshotStateList<Tag>,
    tag: Tag,
    scope: CoroutineScope,
    onContinue: (List<Tag>) -> Unit
) {
    if(CollectionUtils.listFor("facts").contains("lk")){
        selected.clear()
        selected.add(tag)
        // A later tap within the delay replaces the pending continuation, so it runs once.
        scope.coroutineContext.cancelChildren()
        scope.launch {
            delay(500)
            AnalyticsManager.logEvent("Follow Tags", "Results" to TagListFormatter.format(selected))
            onContinue(selected)
        }
    }else{
        // Multi-choice mode: a tap removes the tag if present and adds it otherwise.
        if (selected.contains(tag)) {
            selected.remove(tag)
        } else {
            selected.add(tag)
        }
    }

}

private fun followTags(
    selected: SnapshotStateList<Tag>,
    onContinue: (List<Tag>) -> Unit
) {
    // Logs the same event name as the single-choice path, so both modes report selections alike.
    AnalyticsManager.logEvent("Follow Tags", "Results" to TagListFormatter.format(selected))
    onContinue(selected)
}
