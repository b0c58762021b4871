/*
 * A mutable reminder routine whose times are kept as "HH:mm" strings. number, startDate and
 * endDate are second names for count, startTime and endTime. start and end parse the strings into
 * Date values on each read.
 */
package com.velmerel.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Routine(
    var routineId: String,
    var count: Int,
    var startTime: String,
    var endTime: String,
    var daysOfWeek: ArrayList<Boolean>,
    var sound: String,
    var isActive: Boolean,
    var categories: ArrayList<Category>,
    var isOneHour: Boolean,
    var isFeatured: Boolean,
    var isEditable: Boolean) {
    // The reminder step's names: the count, and the start/end times as "HH:mm".
    var number: Int
        get() = count
        set(value) { count = value }
    var startDate: String
        get() = startTime
        set(value) { startTime = value }
    var endDate: String
        get() = endTime
        set(value) { endTime = value }
    val start: Date get() = timeOfDay(startTime)
    val end: Date get() = timeOfDay(endTime)

    /**
     * Parses in the default time zone onto 1 January 1970, so only the time of day counts. A
     * string not in "HH:mm" form makes parse throw.
     */
    private fun timeOfDay(time: String): Date = SimpleDateFormat("HH:mm", Locale.US).parse(time)!!

    /**
     * The copy gets new lists, so editing one routine's days or categories leaves the other's
     * lists alone. The Category objects themselves are shared.
     */
    fun copy(sound: String = this.sound): Routine = Routine(routineId, count, startTime, endTime, ArrayList(daysOfWeek), sound, isActive,
        ArrayList(categories), isOneHour, isFeatured, isEditable)

    /**
     * updateStartDate(7, 5) stores "07:05".
     */
    fun updateStartDate(hour: Int, minute: Int) { startTime = "%02d:%02d".format(hour, minute) }

    fun updateEndDate(hour: Int, minute: Int) { endTime = "%02d:%02d".format(hour, minute) }
}
