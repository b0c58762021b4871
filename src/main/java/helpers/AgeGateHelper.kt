/*
 * Sends the current under-age setting to analytics as a user property, written as the text true or
 * false.
 */
package helpers

import com.velmerel.managers.Analytics
import com.velmerel.managers.SettingsManager

/** Applies the under-age state: reports it as a user property. */
object AgeGateHelper {
    fun update() {
        Analytics.log("User Property", "Under Age" to SettingsManager.isUnderAge.toString())
    }
}
