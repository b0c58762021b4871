/*
 * Formats today and now for storage, and counts the whole days since a stored day or instant.
 */
package utils

import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Dates as the app stores them: calendar days as "yyyy-MM-dd" strings (the onboarding) and
 * ISO-8601 instants (A/B test starts).
 */
object DateUtils {
    private fun format() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    fun today(): String = format().format(Date())

    /** Now as a storable ISO-8601 instant. */
    fun now(): String = Instant.now().toString()

    /** Whole days from [date] (a day or an instant) to now; 0 for a missing or unreadable date. */
    fun daysSince(date: String?): Int {
        // A 'T' marks an ISO instant. Its duration to now is cut to whole days, so 47 hours count
        // as 1 day.
        if (date != null && date.contains('T')) {
            return Duration.between(Instant.parse(date), Instant.now()).toDays().toInt()
        }
        val then = date?.let { runCatching { format().parse(it) }.getOrNull() } ?: return 0
        // Today is parsed back to its midnight, so two calendar days are compared rather than two
        // times of day.
        val now = format().parse(today())!!
        return TimeUnit.MILLISECONDS.toDays(now.time - then.time).toInt()
    }
}
