/*
 * Reports the device maker from Build, read again on each access.
 */
package utils

import android.os.Build

/** The device's maker, as the form links report it. */
object DeviceInfo {
    val manufacturer: String get() = Build.MANUFACTURER
}
