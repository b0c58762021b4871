/*
 * Decides between tablet and phone from the smallest screen width, and picks the matching label
 * resource.
 */
package app.device

import com.velmerel.R
import com.velmerel.managers.ServiceLocator

/** What kind of device the app runs on. */
object DeviceInfo {
    /**
     * 600dp is the cutoff: a smallest width of exactly 600dp counts as a tablet, and 599dp counts
     * as a phone.
     */
    fun isTablet(): Boolean = ServiceLocator.context.resources.configuration.smallestScreenWidthDp >= 600

    /** The device's name in labels: "tablet" or "phone" (short: "device" on phones). */
    fun resolveLabelRes(short: Boolean): Int = when {
        isTablet() -> R.string.device_label_tablet
        short -> R.string.device_label_device
        else -> R.string.device_label_phone
    }
}
