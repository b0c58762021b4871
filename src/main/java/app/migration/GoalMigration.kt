/*
 * Moves a goal saved under old preference keys into GoalManager as a Reads goal, then deletes
 * those keys so a later run finds nothing to move.
 */
package app.migration

import android.content.Context
import androidx.core.content.edit
import extensions.appPreferences
import goals.GoalManager
import goals.GoalType

class GoalMigration : Migration {
    override fun name(): String = "GamificationManager Goal to GoalManager Migration"

    override fun migrate(context: Context) {
        super.migrate(context)
        val prefs = context.appPreferences()
        if (prefs.contains("progress_goalcom.hrd.lk")) {
            val goal = prefs.getInt("progress_goalcom.hrd.lk", 0)
            val goalDate = prefs.getString("progress_goal_datecom.hrd.lk", null)
            // Integer division drops the remainder, so a stored 250 becomes a goal of 2; the date
            // may be null when no date key was saved.
            GoalManager.setGoal(GoalType.Reads, goal / 100, goalDate)
            prefs.edit {
                remove("progress_goalcom.hrd.lk")
                remove("progress_goal_datecom.hrd.lk")
            }
        }
    }
}
