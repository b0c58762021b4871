/*
 * Checks whether a date lies between two dates, with both ends counting as inside.
 */
package dates

import java.util.Date

/** Inclusive range of dates. */
class DateRange(private val start: Date, private val end: Date) {
    fun contains(date: Date): Boolean = !date.before(start) && !date.after(end)
}
