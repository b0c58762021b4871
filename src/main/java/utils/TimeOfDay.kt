/*
 * Holds an hour and a minute for the time picker, parses them from text, and checks whether a
 * runtime permission is granted.
 */
package utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

data class TimeOfDay(val hour: Int, val minute: Int)

fun isGranted(ctx: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED

/** The picker's initial time from an "HH:mm" string. */
fun String.toTimePickerState(): TimeOfDay {
    val parts = split(":")
    // "7" has no minute part and gives 7:00.
    return TimeOfDay(parts[0].toInt(), parts.getOrElse(1) { "0" }.toInt())
}
