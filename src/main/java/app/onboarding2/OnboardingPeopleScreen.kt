/*
 * Shows an onboarding screen where the user enters up to three names as chips and then hands back
 * the committed ones. The entries live in one remembered state list, seeded from people. When the
 * keyboard closes, editable entries are committed or dropped. The add button commits the last
 * entry and appends an editable one. Derived states recompute from the list whether adding and
 * continuing are allowed, and the primary button passes only Setted names to onContinue.
 */
package app.onboarding2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.tables.EntryKind
import app.tables.ScreenHeader
import app.tables.addButton
import app.tables.labelPrimaryButton
import app.tables.personEntryField
import layouts.onboardingContentAlignment
import layouts.onboardingScreenModifier
import com.velmerel.R
import app.theme.AppTheme

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun OnboardingPeopleScreen(
    title: String,
    subtitle: String,
    example: String,
    cta: String,
    people: List<String>,
    onContinue: (List<String>) -> Unit,
) {
    Column(
        modifier = onboardingScreenModifier(),
        horizontalAlignment = onboardingContentAlignment(),
    ) {
        ScreenHeader(title, subtitle)
        Text(
            example,
            style = AppTheme.typography.bodyLarge,
            color = AppTheme.colorScheme.onBackground,
        )
        Spacer(Modifier.height(16.dp))
        // Built once per composition, so later changes to people are not picked up; an empty
        // people list starts with a single default entry so there is a field to type into.
        val entries = remember {
            people.map { PersonEntry(it, EntryKind.Setted) }
                .ifEmpty { listOf(PersonEntry()) }
                .toMutableStateList()
        }
        // Becomes true while the IME bottom inset is positive, and the effect below restarts each
        // time this value flips.
        val keyboardOpen by keyboardAsState()
        // Once the keyboard closes, blank editable entries are dropped and filled ones are committed
        LaunchedEffect(keyboardOpen) {
            if (!keyboardOpen) {
                // Iterating over a copy lets entries be replaced or removed inside the loop. The
                // indices come from that copy, walked from the end so a removal shifts none still to come.
                entries.toList().withIndex().reversed().forEach { (i, e) ->
                    if (e.state == EntryKind.Editable && e.name.isBlank() && entries.size == 1) {
                        // A lone blank field is reset to a default entry instead of removed, so
                        // the list does not become empty, which entries.last() in canAdd relies
                        // on.
                        entries[i] = PersonEntry()
                    } else if (e.state == EntryKind.Editable && e.name.isBlank()) {
                        entries.removeAt(i)
                    } else if (e.state == EntryKind.Editable && !e.name.isBlank()) {
                        entries[i] = e.copy(state = EntryKind.Setted)
                    }
                }
            }
        }
        // Continue is enabled once at least one entry is Setted; for example, one Setted entry and
        // two Editable ones give true.
        val hasSettedEntries by remember {
            derivedStateOf { entries.count { it.state == EntryKind.Setted } >= 1 }
        }
        val canAdd by remember {
            derivedStateOf {
                // last() throws on an empty list, so every removal path in this screen leaves one
                // entry behind.
                val last = entries.last()
                // Caps the list at three entries. For example, two entries whose last is Editable
                // with the name "Ana" give true; any three entries give false.
                entries.size < 3 && last.state != EntryKind.Add && !last.name.isBlank()
            }
        }
        FlowRow(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            entries.forEachIndexed { i, e ->
                Box(Modifier.padding(vertical = 6.dp)) {
                    // The callbacks capture index i from this composition pass and re-read
                    // entries[i] when they fire, so they copy the entry's current value.
                    personEntryField(e.name, stringResource(R.string.example_names), e.state,
                        onNameChange = {
                            entries[i] = entries[i].copy(name =
                                it
                            )
                        },
                        onRemove = {
                            if (entries.size > 1) {
                                entries.removeAt(i)
                            } else if (entries.size == 1) {
                                // Removing the only entry would empty the list, so it is swapped
                                // for a fresh default entry.
                                entries.clear()
                                entries.add(PersonEntry())
                            }
                        },
                        onStateChange = { s -> entries[i] = entries[i].copy(state = s) })
                }
            }
            if (canAdd)
                Box(Modifier.padding(vertical = 6.dp)) {
                    // The current last entry is marked Setted before the new Editable entry is
                    // appended after it.
                    addButton(onClick = {
                        val last = entries.lastOrNull()
                        if (last != null) entries[entries.lastIndex] = last.copy(state = EntryKind.Setted)
                        entries.add(PersonEntry(state = EntryKind.Editable))
                    })
                }
        }
        labelPrimaryButton(
            cta,
            Modifier.fillMaxWidth(),
            forceActived = hasSettedEntries,
        ) {
            submitSettedNames(onContinue, entries)
        }
    }
}

@Composable
fun keyboardAsState(): State<Boolean> {
    // The bottom inset is in pixels, and any value above zero counts as the keyboard being shown.
    val keyboardOpen = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    // The returned State is updated on every recomposition, so readers see the latest keyboard
    // visibility.
    return rememberUpdatedState(keyboardOpen)
}

private fun submitSettedNames(
    onContinue: (List<String>) -> Unit,
    entries: List<PersonEntry>
) {
    // Entries in any other state are left out even when named, and the list keeps its order; for
    // example, [Setted "Ana", Editable "Bo"] yields ["Ana"].
    val settedNames = entries.filter { it.state == EntryKind.Setted }.map { it.name }
    onContinue(settedNames)
}
