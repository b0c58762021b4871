/*
 * Shows the onboarding step where the user picks how many reminders to get and the time window
 * they fall in, then saves that routine and asks for notification permission when needed. The
 * screen keeps one Routine in Compose state, seeded from the first entry of userRoutine, and the
 * counter and time-picker callbacks replace that state through small private helpers that edit the
 * result of copy(). Two boolean states decide whether the start or end TimePickerDialog is shown.
 * Pressing continue stores the routine and logs an analytics event. It then passes a permission
 * flag and the repository's routine list to onContinue, first showing the system permission dialog
 * on API 33 and above when notifications are not yet allowed.
 */
package app.onboarding2

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.RoutineRepository
import com.velmerel.model.Routine
import app.tables.LovingKindnessTableRow
import app.tables.RoutineCounter
import app.tables.ScreenDescription
import app.tables.ScreenHeader
import app.tables.ScreenSubtitle
import app.tables.TimePickerDialog
import app.tables.TimeSelectorRow
import app.tables.labelPrimaryButton
import app.tables.launchDefaultClick
import app.tables.onboardingTableRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.onboarding.DelayedPermissionRequester
import app.onboarding.contentAlignment
import app.onboarding.contentPadding
import app.onboarding.rememberDelayedPermissionRequester
import com.velmerel.R.string as ResourceIds
import app.theme.AppTheme
import utils.TimeOfDay
import utils.isGranted
import utils.toTimePickerState

// ============================================================
//  ONBOARDING – RECORDATORIOS
// ============================================================

@Composable
fun OnboardingReminderScreen(
    userRoutine: List<Routine>,
    onContinue: (Boolean, List<Routine>) -> Unit
) {
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    val permissionRequester = rememberDelayedPermissionRequester(null)

    // On the first composition this holds an empty list, so routine starts as null; the producer
    // then writes userRoutine once, and no later change to the parameter reaches it.
    val routines = produceState(initialValue = emptyList<Routine>()) { value = userRoutine }
    // Keyed on the list, so the state is rebuilt with the first routine once the producer runs; if
    // the list value changes again, any edits held here are dropped. An empty userRoutine leaves
    // it null, and the controls are then never shown.
    val routine = remember(routines.value) { mutableStateOf(routines.value.firstOrNull()) }

    // The permission result does not come back into the click lambda; it is handled in
    // onSaveClick, which reports the user's actual answer as the flag instead of a fixed true.
    val launcher = ActivityResultContracts.RequestPermission().let { contract ->
        rememberLauncherForActivityResult(contract) { granted ->
            onSaveClick(scope, routine, permissionRequester, onContinue, granted)
        }
    }

    // Only one of these is set by a row click at a time, and each dialog hides its own flag on
    // both confirm and dismiss.
    val showStartPicker = remember { mutableStateOf(false) }
    val showEndPicker = remember { mutableStateOf(false) }

    if (showStartPicker.value) {
        // The !! holds because the pickers open only from ReminderControlsContent, which is
        // composed only while routine is non-null.
        val time = routine.value!!.startDate.toTimePickerState()
        TimePickerDialog(
            time,
            onConfirm = { onStartDatePickerConfirm(showStartPicker, routine, it) },
            onDismiss = { onStartDatePickerDismiss(showStartPicker) }
        )
    }

    if (showEndPicker.value) {
        val time = routine.value!!.endDate.toTimePickerState()
        TimePickerDialog(
            time,
            onConfirm = { onEndDatePickerConfirm(showEndPicker, routine, it) },
            onDismiss = { onEndDatePickerDismiss(showEndPicker) }
        )
    }

    Column(
        modifier = contentPadding,
        horizontalAlignment = contentAlignment
    ) {

        ScreenHeader(stringResource(ResourceIds.onboarding_reminder_title))
        Spacer(Modifier.height(8.dp))
        ScreenSubtitle(stringResource(ResourceIds.onboarding_reminder_subtitle))
        Spacer(Modifier.height(8.dp))
        ScreenDescription(stringResource(ResourceIds.onboarding_reminder_description))
        Spacer(Modifier.height(20.dp))

        // weight(1f) lets the scrolling controls take the height left over, so the continue button
        // stays below them at the bottom of the column.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Frecuencia y horarios
            routine.value?.let { reminderValue ->
                ReminderControlsContent(
                    routine = reminderValue,
                    onValueChange = {
                        applyRoutineNumber(reminderValue, routine, it)
                    },
                    onChangeStartHour = { onChangeStartHourClick(showStartPicker) },
                    onChangeEndHour = { onChangeEndHourClick(showEndPicker) },
                )
            }
        }

        // Botón final
        labelPrimaryButton(
            label = stringResource(ResourceIds.onboarding_reminder_continue),
            modifier = Modifier.fillMaxWidth(),
            onClick = remember(routine, ctx, permissionRequester, onContinue, launcher) {
                // The routine is written to the repository before any permission check, so it is
                // saved even if the user later denies notifications.
                suspend {
                    RoutineRepository.updateRoutine(getRoutine(routine))

                    // API 33 is the first level where POST_NOTIFICATIONS is a runtime permission;
                    // below it the else branch continues with true without asking.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (isGranted(ctx, Manifest.permission.POST_NOTIFICATIONS)) {
                            getRoutine(routine).trackReminderSaved()
                            permissionRequester.executeWithPermission(
                                payload = Pair(
                                    true,
                                    RoutineRepository.getRoutines(),
                                ),
                            ) {
                                onContinue(it.first, it.second)
                            }
                        } else {
                            // The flow stops here until the system dialog answers, and the
                            // launcher callback then finishes it through onSaveClick.
                            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    } else {
                        getRoutine(routine).trackReminderSaved()
                        permissionRequester.executeWithPermission(
                            payload = Pair(
                                true,
                                RoutineRepository.getRoutines(),
                            ),
                        ) {
                            onContinue(it.first, it.second)
                        }
                    }
                }
            }.launchDefaultClick()
        )
    }
}

/**
 * Follows the same steps as the granted branch of the click lambda: log the saved routine, then
 * run executeWithPermission with the real grant result and the current repository list.
 */
private fun onSaveClick(scope: CoroutineScope, routine: MutableState<Routine?>, permissionRequester: DelayedPermissionRequester, onContinue: (Boolean, List<Routine>) -> Unit, granted: Boolean) {
    getRoutine(routine)
        .trackReminderSaved()

    // This is needed because the permission callback is not a suspend context. getRoutines is read
    // inside the coroutine, after the updateRoutine call made by the click lambda.
    scope.launch {
        permissionRequester.executeWithPermission(
            payload = Pair(
                granted,
                RoutineRepository.getRoutines(),
            ),
        ) {
            onContinue(it.first, it.second)
        }
    }
}

private fun onStartDatePickerConfirm(
    showStartPicker: MutableState<Boolean>,
    routine: MutableState<Routine?>,
    time: TimeOfDay,
) {
    hideStartPicker(showStartPicker)
    applyStartDate(routine, time)
}

private fun Routine.trackReminderSaved() {
    // Count is reported as 0 when the routine is not active, and Time joins both bounds; for
    // example, an active routine with count 3 logs Count 3 and Time "startDate - endDate".
    AnalyticsManager.logEvent("Onboarding - Reminder Saved", mapOf("Count" to (if (isActive) count else 0), "Time" to "$startDate - $endDate"))
}

private fun onChangeEndHourClick(showEndPicker: MutableState<Boolean>) {
    setEndPickerVisible(showEndPicker, true)
}

private fun onChangeStartHourClick(showStartPicker: MutableState<Boolean>) {
    setStartPickerVisible(showStartPicker, true)
}

/**
 * The new number is written to the object returned by copy() rather than to reminderValue, and
 * that object is then stored, so the state receives a different instance from the one it held.
 */
private fun applyRoutineNumber(
    reminderValue: Routine,
    routine: MutableState<Routine?>,
    number: Int,
) {
    reminderValue
        .copy()
        .also { it.number = number }
        .let { setRoutineValue(routine, it) }
}

private fun onStartDatePickerDismiss(showStartPicker: MutableState<Boolean>) {
    hideStartPicker(showStartPicker)
}

private fun onEndDatePickerConfirm(
    showEndPicker: MutableState<Boolean>,
    routine: MutableState<Routine?>,
    time: TimeOfDay,
) {
    hideEndPicker(showEndPicker)
    applyEndDate(routine, time)
}

private fun onEndDatePickerDismiss(showEndPicker: MutableState<Boolean>) {
    hideEndPicker(showEndPicker)
}

/**
 * Precondition: only call this while routine is non-null; on null the !! throws.
 */
private fun getRoutine(routine: MutableState<Routine?>): Routine {
    return routine.value!!
}

private fun setStartPickerVisible(showStartPicker: MutableState<Boolean>, visible: Boolean) {
    showStartPicker.value = visible
}

private fun setRoutineValue(
    routine: MutableState<Routine?>,
    updated: Routine,
) {
    routine.value = updated
}

/**
 * Takes hour and minute from the confirmed TimeOfDay, writes them onto a copy, and replaces the
 * state with it. applyEndDate follows the same pattern for the end bound.
 */
private fun applyStartDate(
    routine: MutableState<Routine?>,
    time: TimeOfDay,
) {
    getRoutine(routine)
        .copy()
        .also { copy -> copy.updateStartDate(time.hour, time.minute) }
        .let { updated -> setRoutineValue(routine, updated) }
}

private fun hideStartPicker(showStartPicker: MutableState<Boolean>) {
    setStartPickerVisible(showStartPicker, false)
}

private fun setEndPickerVisible(showEndPicker: MutableState<Boolean>, visible: Boolean) {
    showEndPicker.value = visible
}

private fun hideEndPicker(showEndPicker: MutableState<Boolean>) {
    setEndPickerVisible(showEndPicker, false)
}

private fun applyEndDate(
    routine: MutableState<Routine?>,
    time: TimeOfDay,
) {
    getRoutine(routine)
        .copy()
        .also { copy -> copy.updateEndDate(time.hour, time.minute) }
        .let { updated -> setRoutineValue(routine, updated) }
}

/**
 * Renders the reminder counter and the time rows from the routine's count, and reports every edit
 * through the callbacks so the caller owns the state.
 */
@Composable
fun ReminderControlsContent(
    routine: Routine,
    onValueChange: (Int) -> Unit,
    onChangeStartHour: () -> Unit,
    onChangeEndHour: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {

        LovingKindnessTableRow(
            contentPadding = PaddingValues(
                horizontal = 16.dp,
                vertical = 12.dp
            )
        ) {
            RoutineCounter(
                count = routine.count,
                onValueChange = onValueChange
            )
        }

        val timeRowModifier = Modifier.padding(
            horizontal = 16.dp,
            vertical = 8.dp
        )

        onboardingTableRow(
            contentPadding = PaddingValues(0.dp)
        ) {
            Column {

                // Hora inicio
                AnimatedVisibility(
                    visible = routine.count > 0
                ) {
                    // With count 1 a single row labelled as the reminder time is shown; from count
                    // 2 upward the same startDate row is labelled as the start time. With count 0
                    // no time row is visible.
                    TimeSelectorRow(
                        label = stringResource(
                            if (routine.count < 2)
                                ResourceIds.reminder_time
                            else
                                ResourceIds.reminder_start_time
                        ),
                        value = routine.startDate,
                        onClick = onChangeStartHour,
                        modifier = timeRowModifier
                    )
                }

                // The divider and end-time row appear only from count 2, so for count 3 the user
                // sees start row, divider and end row, and for count 1 only the start row.
                AnimatedVisibility(
                    visible = routine.count > 1
                ) {
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = AppTheme.colors.divider
                    )

                    TimeSelectorRow(
                        label = stringResource(ResourceIds.reminder_end_time),
                        value = routine.endDate,
                        onClick = onChangeEndHour,
                        modifier = timeRowModifier
                    )
                }
            }
        }
    }
}
