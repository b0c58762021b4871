/*
 * Lists the user's reminders with an on/off switch each, plus a help screen and a FAQ screen
 * reached from it. The view model copies the stored routines into a state list once. Toggling
 * writes the changed routine to the repository and then replaces its list entry, which redraws the
 * row. The three screens share one scaffold with a back arrow and a back handler.
 */
package reminders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import app.tables.NavigationButton
import app.tables.ScreenBackHandler
import app.tables.ScreenDescription
import app.tables.TopBar
import app.tables.titleButtonRow
import app.tables.titleSwitchRow
import app.theme.AppTheme
import com.velmerel.R
import com.velmerel.managers.RoutineRepository
import com.velmerel.model.Routine

/** The user's reminders (routines); switching one on or off stores it. */
class RemindersViewModel : ViewModel() {
    /**
     * A snapshot taken when the view model is created; later changes made elsewhere in the
     * repository do not show here.
     */
    val routines = mutableStateListOf<Routine>().apply { addAll(RoutineRepository.getRoutines()) }

    fun setActive(index: Int, active: Boolean) {
        // A copy is changed and then put in the list, because replacing an entry is what the state
        // list notices, while changing a field in place would not redraw the row.
        val routine = routines[index].copy().also { it.isActive = active }
        // The repository is written before the list changes, so the screen shows the new state
        // only after the store call returns.
        RoutineRepository.updateRoutine(routine, active)
        routines[index] = routine
    }
}

/**
 * Shared by the three reminder screens, so the top bar, the padding and the back behaviour stay
 * the same.
 */
@Composable
private fun ReminderSection(title: Int, onBack: () -> Unit, content: @Composable () -> Unit) {
    Scaffold(
        topBar = { TopBar(stringResource(title), { NavigationButton(onBack) }) },
        containerColor = AppTheme.colorScheme.background,
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) { content() }
    }
    // Registered on every composition of a section, so the system back gesture calls the same
    // onBack as the arrow.
    ScreenBackHandler("Reminders", onBack)
}

/**
 * The issue row always appears last, after every routine's switch.
 */
@Composable
fun RemindersRow(vm: RemindersViewModel, onBack: () -> Unit, onIssue: () -> Unit) = ReminderSection(R.string.reminders_title, onBack) {
    // The index is passed through so setActive replaces the right entry in the list.
    vm.routines.forEachIndexed { index, routine ->
        titleSwitchRow(stringResource(R.string.reminder_row, routine.count, routine.startTime, routine.endTime), routine.isActive) {
            vm.setActive(index, it)
        }
    }
    titleButtonRow(stringResource(R.string.reminders_issue_title), onIssue)
}

@Composable
fun RemindersIssueRow(onBack: () -> Unit, onFaq: () -> Unit) = ReminderSection(R.string.reminders_issue_title, onBack) {
    ScreenDescription(stringResource(R.string.reminders_issue_text))
    titleButtonRow(stringResource(R.string.reminders_faq_title), onFaq)
}

@Composable
fun RemindersFaqRow(onBack: () -> Unit) = ReminderSection(R.string.reminders_faq_title, onBack) {
    ScreenDescription(stringResource(R.string.reminders_faq_text))
}
