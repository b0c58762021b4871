/*
 * Normalizes each stored routine. Start and end times are rounded to half-hour slots and rewritten
 * as HH:mm strings, and a reminder count outside 0..30 is clamped into that range. Each routine is
 * changed in place, and the whole list is saved once at the end.
 */
package app.migration

import android.content.Context
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.RoutineRepository
import com.velmerel.model.Routine
import extensions.formatAs
import java.util.Calendar

class RoutineCategoriesMigration : Migration {
    override fun name(): String = "Routine Categories"

    private fun migrateReminderNumber(routine: Routine) {
        // A count of 45 gives a number of 30 and a count of -2 gives 0; an in-range count leaves
        // number unchanged and logs nothing.
        if (routine.count !in ROUTINE_COUNT_RANGE) {
            AnalyticsManager.logEvent(
                "Debug-Migration",
                "value" to "migrateReminderNumber",
            )
            routine.number = routine.count.coerceIn(ROUTINE_COUNT_RANGE)
        }
    }

    private fun migrateTimeRange(routine: Routine) {
        val start = Calendar.getInstance()
        start.time = routine.start
        val routineRepository = RoutineRepository
        val startRounded = routineRepository.roundToHalfHour(start)
        routine.startDate = startRounded.time.formatAs("HH:mm")
        // A routine with a null or empty end string keeps only its rounded start.
        if (!routine.endDate.isNullOrEmpty()) {
            val end = Calendar.getInstance()
            end.time = routine.end
            val endRounded = routineRepository.roundToHalfHour(end)
            // Keep the end time apart from the start time
            if (startRounded[Calendar.MINUTE] == endRounded[Calendar.MINUTE] &&
                startRounded[Calendar.HOUR_OF_DAY] == endRounded[Calendar.HOUR_OF_DAY]
            ) {
                // For example, if both times round to 09:00, the end is stored as 09:30; only hour
                // and minute are compared, not the day.
                endRounded.add(Calendar.MINUTE, 30)
            }
            routine.endDate = endRounded.time.formatAs("HH:mm")
        }
    }

    override fun migrate(context: Context) {
        // The new list holds the same Routine objects, so the edits below reach those objects and
        // are persisted together by saveRoutines.
        val allRoutines = RoutineRepository.routines.toMutableList()
        if (allRoutines.isEmpty()) return

        for (routine in allRoutines) {
            migrateTimeRange(routine)
            migrateReminderNumber(routine)

            val routineId = routine.routineId
            if (routineId == "practice") {
            } else if (routineId == "daily-affirmation") {
            } else {
            }
        }

        RoutineRepository.saveRoutines(allRoutines)
    }

    companion object {
        private val ROUTINE_COUNT_RANGE = IntRange(0, 30)
    }
}
