/*
 * Gives any routine whose sound is one of five listed names the sound system_default instead. Each
 * match logs a debug analytics event and is saved on its own.
 */
package app.migration

import android.content.Context
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.RoutineRepository

class RoutineSoundsMigration : Migration {
    override fun name(): String = "Routine Sounds"

    override fun migrate(context: Context) {
        val routines = RoutineRepository.routines
        for (routine in routines) {
            val invalidSounds = listOf("tada", "drop", "chimes", "acme_siren", "videogame")
            if (invalidSounds.contains(routine.sound)) {
                AnalyticsManager.logEvent(
                    "Debug-Migration",
                    "value" to "routineSounds",
                )
                // copy leaves the original routine object unchanged; only the saved copy carries
                // the new sound.
                RoutineRepository.saveRoutine(
                    routine.copy(sound = "system_default")
                )
            }
        }
    }
}
