package utils

import java.time.LocalDate

/** A seed that stays the same all day and changes the next day. */
fun DateUtils.dailySeed(): Long = LocalDate.now().toEpochDay()
