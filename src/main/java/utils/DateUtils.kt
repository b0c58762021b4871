package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Calendar days as "yyyy-MM-dd" strings, as the onboarding stores them.
 */
object DateUtils {
    private fun format() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    fun today(): String = format().format(Date())

    /** Whole days from [date] to today; 0 for a missing or unreadable date. */
    fun daysSince(date: String?): Int {
        val then = date?.let { runCatching { format().parse(it) }.getOrNull() } ?: return 0
        val now = format().parse(today())!!
        return TimeUnit.MILLISECONDS.toDays(now.time - then.time).toInt()
    }
}
