package util

import java.time.Duration
import java.time.Instant

object DateUtils {
    /** Now as a storable ISO-8601 instant. */
    fun now(): String = Instant.now().toString()

    fun daysSince(stamp: String): Int = Duration.between(Instant.parse(stamp), Instant.now()).toDays().toInt()
}
