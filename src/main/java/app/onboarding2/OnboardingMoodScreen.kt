/*
 * Shows the onboarding mood picker: a greeting header above a scrolling list of mood chips, one
 * per mood from MoodManager, each with an icon chosen by mood id. Tapping a chip goes through
 * handleMoodSelection, which marks that chip selected, waits briefly so the highlight is visible,
 * then passes the mood id to onContinue and logs an analytics event. Two pieces of Compose state
 * link the screen and that handler. selectedMood decides which chip is highlighted, and canSelect
 * blocks further taps until the launched coroutine ends.
 */
package app.onboarding2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding.OnboardingCommon
import com.velmerel.R.drawable as Drawables
import com.velmerel.R.string as ResourceIds
import app.tables.ScreenHeader
import app.tables.moodIcon
import app.tables.selectableChip
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.MoodManager
import com.velmerel.managers.ProfileManager
import com.velmerel.model.MoodItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun OnboardingMoodScreen(
    initialMood: String?,
    onContinue: (String) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val userName = ProfileManager.name()
    // Built only when this composable first enters composition, since remember has no keys. Ids
    // other than the five known ones get moodDefault, so an unknown mood still renders with an
    // icon.
    val moods = remember {
        MoodManager.moods(context).map { mood ->
            mood.copy(icon = when (mood.id) {
                "Terrible" -> Drawables.moodTerrible
                "Bad" -> Drawables.moodBad
                "Neutral" -> Drawables.moodNeutral
                "Good" -> Drawables.moodGood
                "Awesome" -> Drawables.moodAwesome
                else -> Drawables.moodDefault
            })
        }
    }

    // Seeded from initialMood on first composition only, so a different initialMood passed later
    // is ignored.
    val selectedMood = remember { mutableStateOf(initialMood) }
    // Gate shared with handleMoodSelection; true means a tap may start a new selection.
    val canSelect = remember { mutableStateOf(true) }


    Column(
        modifier = OnboardingCommon.contentPadding,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = OnboardingCommon.verticalAlignment
    ) {
        // Uses the title that includes the name only when the profile name is non-null and
        // non-empty; otherwise it uses the plain title.
        ScreenHeader(
            title = if (!userName.isNullOrEmpty()) stringResource(ResourceIds.onboardingMoodTitleWithName, userName) else stringResource(ResourceIds.onboardingMoodTitle),
            support = stringResource(ResourceIds.onboardingMoodSubtitle)
        )

        // weight(1f) gives the chip list the height left below the header, and the list scrolls
        // when the moods do not fit.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            moods.forEach { mood ->
                selectableChip(
                    text = mood.name,
                    selected = getSelectedMood(selectedMood)== mood.id,
                    leadingIcon = {
                        moodIcon(
                            modifier = Modifier.size(28.dp),
                            iconRes = mood.icon,
                            isSelectedMood = getSelectedMood(selectedMood) == mood.id
                        )
                    },
                    onSelect = {
                        handleMoodSelection(
                            mood = mood,
                            selectedMood = selectedMood,
                            canSelect = canSelect,
                            scope = scope,
                            onContinue = onContinue
                        )
                    },
                )
            }
        }
    }
}

private fun handleMoodSelection(
    mood: MoodItem,
    selectedMood: MutableState<String?>,
    canSelect: MutableState<Boolean>,
    scope: CoroutineScope,
    onContinue: (String) -> Unit
) {
    // Ignore taps while a previous selection is still being handled
    if (!canSelect.value) return

    // Cleared before launching so further taps return early until the reset at the end of the block.
    setCanSelect(canSelect, false)
    // Runs on the screen's remembered scope. If the screen leaves composition during the delay,
    // the coroutine is cancelled, and onContinue, the log and the gate reset do not run.
    scope.launch {
        setSelectedMood(selectedMood, mood.id)

        // The 500 ms pause lets the highlighted chip show before onContinue runs. For example,
        // tapping Good and then Bad within it calls onContinue("Good") only, because the second
        // tap hits the gate.
        delay(500)
        onContinue(mood.id)

        AnalyticsManager.logEvent(
            "Onboarding - Saved Mood Check",
            mapOf("Mood" to mood.id)
        )

        setCanSelect(canSelect, true)
    }
}

private fun getSelectedMood(selectedMood: MutableState<String?>): String? {
    return selectedMood.value
}

private fun setSelectedMood(selectedMood: MutableState<String?>, moodId: String) {
    selectedMood.value = moodId
}

private fun setCanSelect(canSelect: MutableState<Boolean>, allowed: Boolean) {
    canSelect.value = allowed
}
