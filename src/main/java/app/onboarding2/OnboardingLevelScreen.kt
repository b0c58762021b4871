/*
 * Shows a scrollable list of persona tags under a header and lets the user pick one. The pick is
 * held in remembered state that starts from the caller's tag. A tap moves the highlight at once.
 * After a short delay, a coroutine logs the pick and hands it to onContinue.
 */
package app.onboarding2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.onboarding.OnboardingCommon
import com.velmerel.R
import app.tables.ScreenHeader
import app.tables.SelectableItem
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.OnboardingTags
import com.velmerel.model.Tag
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun OnboardingLevelScreen(
    tag: Tag,
    onContinue: (Tag) -> Unit
) {
    // The scope is bound to this composition, so leaving the screen before the delay ends cancels
    // the pending job and onContinue is not called.
    val scope = rememberCoroutineScope()
    // Not remembered, so the tag list is fetched again on every recomposition.
    val persona = OnboardingTags.getPersonaTags()
    // No key is given, so a later change to the caller's tag does not reset the selection.
    var selectedTag by remember { mutableStateOf(tag) }

    Column(
        modifier = OnboardingCommon.contentPadding,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = OnboardingCommon.verticalAlignment
    ) {
        ScreenHeader(
            title = stringResource(R.string.onboarding_level_title),
            subtitle = stringResource(R.string.onboarding_level_subtitle)
        )

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(OnboardingCommon.itemPadding)
                .weight(1f),
            verticalArrangement = OnboardingCommon.spacing,
            horizontalAlignment = Alignment.Start
        ) {
            persona.forEach { personaTag ->
                val title = OnboardingTags
                    .getLocalizedString(personaTag.name.orEmpty())
                // Highlighting relies on Tag equality, so the caller's tag is marked only if it
                // equals one of the persona tags.
                val isSelected = selectedTag == personaTag
                SelectableItem(
                    title = title,
                    isSelected = isSelected,
                    onClick = {
                        selectedTag = personaTag
                        // Brief pause before reporting the choice and continuing. A tap within
                        // the 500 ms window cancels the earlier one's pause, so only the latest
                        // choice is reported and continued with, once.
                        scope.coroutineContext.cancelChildren()
                        scope.launch {
                            delay(500L)
                            // Reads the state at firing time rather than the tapped item, which
                            // gives the same tag because earlier pending jobs were cancelled.
                            AnalyticsManager.logEvent("Follow Tags", "Level" to selectedTag)
                            onContinue(selectedTag)
                        }
                    }
                )
            }
        }
    }
}
