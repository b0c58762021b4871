/*
 * Saves a daily goal and its date to the app's preferences, under keys built from the goal type's
 * name.
 */
package goals

import androidx.core.content.edit
import com.velmerel.managers.ServiceLocator
import util.PreferenceStore

enum class GoalType { Reads }

/** The user's daily goals, kept in the app's preferences by type. */
object GoalManager {
    fun setGoal(type: GoalType, goal: Int, date: String?) {
        PreferenceStore.sharedPreferences(ServiceLocator.context).edit {
            putInt("goal_${type.name}", goal)
            // A null date passed to putString removes that key from the preferences.
            putString("goal_date_${type.name}", date)
        }
    }
}
