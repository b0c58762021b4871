/*
 * Lets the user pick any number of onboarding purposes from a fixed list of chips, then continue.
 * Chip taps toggle membership in a snapshot list that starts from purposesUser. The Continue
 * button sends the selection to analytics twice: once as a user property, and once as an event
 * that also records the order the chips were shown in. It then passes that same list to
 * onContinue.
 */
package app.onboarding2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.onboarding.OnboardingCommon
import com.velmerel.R.string as ResourceIds
import app.tables.ScreenHeader
import app.tables.labelPrimaryButton
import app.tables.selectableChip
import com.velmerel.managers.AnalyticsManager

@Composable
fun OnboardingPurposesScreen(
    purposesUser: List<Purpose>,
    onContinue: (SnapshotStateList<Purpose>) -> Unit,
) {
    // Fixed display order. trackAndContinue also logs this list as the purposes order, so
    // reordering it changes that analytics value.
    val availablePurposes = remember {
        listOf(
            Purpose.Enhance,
            Purpose.Test,
            Purpose.Job,
            Purpose.Enjoy,
            Purpose.Other
        )
    }

    // Copied from purposesUser on first composition only. Its contents decide each chip's selected
    // state, and it is the list onContinue receives.
    val selected = remember { purposesUser.toMutableStateList() }

    Column(
        modifier = OnboardingCommon.contentPadding,
        horizontalAlignment = OnboardingCommon.verticalAlignment,
    ) {
        ScreenHeader(
            title = stringResource(ResourceIds.onboardingPurposesTitle),
            support = ""
        )

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(OnboardingCommon.itemPadding)
                .weight(1f),
            verticalArrangement = OnboardingCommon.spacing,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            availablePurposes.forEach { purpose ->
                selectableChip(
                    text = stringResource(purpose.labelRes),
                    selected = selected.contains(purpose),
                    editable = true,
                    onSelect = {
                        togglePurpose(selected, purpose)
                    }
                )
            }
        }

        labelPrimaryButton(
            text = stringResource(ResourceIds.onboardingContinue),
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                trackAndContinue(
                    purposes = availablePurposes,
                    selected = selected,
                    onContinue = onContinue
                )
            }
        )
    }
}

private fun togglePurpose(
    selected: SnapshotStateList<Purpose>,
    purpose: Purpose
) {
    // Works as a toggle: tapping a selected purpose removes it, and tapping an unselected one
    // appends it, so taps alone never add a duplicate.
    if (selected.contains(purpose)) {
        selected.remove(purpose)
    } else {
        selected += purpose
    }
}

private fun trackAndContinue(
    purposes: List<Purpose>,
    selected: SnapshotStateList<Purpose>,
    onContinue: (SnapshotStateList<Purpose>) -> Unit
) {
    val purposeNames = selectedPurposeNames(selected)

    // joinToString uses its default ", " separator, so two selections become one string of
    // analytics names such as "a, b".
    AnalyticsManager.setUserProperties(
        "Purposes" to purposeNames.joinToString()
    )

    AnalyticsManager.logEvent(
        "Onboarding Purposes Screen - Continue Button Tapped",
        mapOf(
            "Selected Purposes" to purposeNames,
            "Purposes Order" to purposes.map { it.analyticsName }
        )
    )

    // Passes the live state list, not a copy, so the caller gets the same instance the chips edit.
    onContinue(selected)
}

private fun selectedPurposeNames(
    selected: SnapshotStateList<Purpose>
): List<String> {
    // sorted() uses Purpose's natural ordering, so the logged names follow that order rather than
    // the order of taps. With nothing selected, the list is empty.
    return selected.sorted().map { it.analyticsName }.toList()
}
