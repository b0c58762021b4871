/*
 * Reads the daily streak from two preferences: the day count and the ISO date of the last
 * completed day. The streak counts only while that date is today or yesterday. Today's progress is
 * complete only when the stored date equals today.
 */
package com.velmerel.managers

import com.velmerel.model.DayProgress
import util.PreferenceStore
import java.time.LocalDate

/** The daily streak: the days in a row the day's goal was met, and whether today's is met yet. */
object StreakManager {
    private const val KEY_DAYS = "pref_streak_dayscom.hrd.lk"
    private const val KEY_LAST_DAY = "pref_streak_last_daycom.hrd.lk"

    class TodayProgress(private val completed: Boolean) {
        fun status(): DayProgress = if (completed) DayProgress.Completed else DayProgress.Pending
    }

    private val prefs get() = PreferenceStore.sharedPreferences(ServiceLocator.context)

    /** The streak's days; a streak whose last day is before yesterday is over. */
    fun dayCount(): Int {
        val last = prefs.getString(KEY_LAST_DAY, null)?.let(LocalDate::parse) ?: return 0
        // For example, a last day two days ago is before yesterday, so this returns 0 even if the
        // stored count is 10.
        return if (last.isBefore(LocalDate.now().minusDays(1))) 0 else prefs.getInt(KEY_DAYS, 0)
    }

    fun todayProgress(): TodayProgress = TodayProgress(prefs.getString(KEY_LAST_DAY, null) == LocalDate.now().toString())
}
