/*
 * Lists and edits the names the user keeps for each group of people, plus the user's own name.
 * PeopleStore saves each group as one newline-separated preference string under a key built from
 * the group's enum name. The list screen reads every group on each composition. The edit screen
 * reuses the onboarding people step and writes through PeopleStore before calling onSaved.
 */
package people

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import app.onboarding2.OnboardingPeopleScreen
import app.tables.ExitButton
import app.tables.NavigationButton
import app.tables.TopBar
import app.tables.tableWithClickWrapper
import app.theme.AppTheme
import com.velmerel.R
import com.velmerel.managers.ProfileManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.model.PeopleType
import util.PreferenceStore

/** The names the user keeps for each group of people, in the app's preferences. */
object PeopleStore {
    /**
     * Looked up again on every access through the service locator's context.
     */
    private val prefs get() = PreferenceStore.sharedPreferences(ServiceLocator.context)

    /**
     * A missing key gives an empty list, and blank lines are dropped. The key depends on the enum
     * entry's name, so renaming an entry leaves its stored names unreachable.
     */
    fun get(type: PeopleType): List<String> = prefs.getString("pref_people_${type.name}com.hrd.lk", null)
        ?.split('\n')?.filter { it.isNotBlank() }.orEmpty()

    /**
     * Names are joined with newlines, so a name that contains a newline comes back as several
     * names.
     */
    fun set(type: PeopleType, names: List<String>) = prefs.edit { putString("pref_people_${type.name}com.hrd.lk", names.joinToString("\n")) }
}

/** The user's name and each group's names; a tap opens its editor. */
@Composable
fun PeopleScreen(onClose: () -> Unit, onEditName: () -> Unit, onEditPeople: (PeopleType) -> Unit) {
    Scaffold(
        topBar = { TopBar(stringResource(R.string.people_title), trailingContent = { ExitButton(onClose) }) },
        containerColor = AppTheme.colorScheme.background,
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // A missing user name shows as empty text.
            tableWithClickWrapper(stringResource(R.string.your_name), ProfileManager.getUserName().orEmpty(), onEditName)
            // Rows follow the order in which PeopleType declares its entries, and each shows its
            // names joined by commas.
            PeopleType.entries.forEach { type ->
                tableWithClickWrapper(stringResource(type.title), PeopleStore.get(type).joinToString(", ")) { onEditPeople(type) }
            }
        }
    }
}

/** Edits one group's names with the onboarding's people step; saving stores them. */
@Composable
fun PeopleEditScreen(onBack: () -> Unit, peopleType: PeopleType, onSaved: () -> Unit) {
    // Keyed on the type, so opening another group reloads its names instead of keeping the last
    // group's.
    val people = remember(peopleType) { PeopleStore.get(peopleType) }
    Scaffold(
        topBar = { TopBar(stringResource(peopleType.title), { NavigationButton(onBack) }) },
        containerColor = AppTheme.colorScheme.background,
    ) { padding ->
        Column(Modifier.padding(padding)) {
            OnboardingPeopleScreen(
                stringResource(R.string.onboarding_people_title),
                stringResource(R.string.onboarding_people_subtitle),
                stringResource(R.string.onboarding_people_example),
                stringResource(R.string.save_button),
                people,
            ) {
                // Stored before onSaved runs, so a screen shown next reads the new names.
                PeopleStore.set(peopleType, it)
                onSaved()
            }
        }
    }
}
