/*
 * Records in SettingsManager whether the chosen age range is 13 to 17. Widgets and the age-gate
 * helper are refreshed only when that flag changes to under-age.
 */
package com.velmerel.managers

import helpers.AgeGateHelper
import android.content.Context
import user.AgeRange

object AgeGateManager {

    fun applyAgeRange(context: Context, age: AgeRange) {
        val isUnderAge = age == AgeRange.FROM_13_TO_17

        val settings = SettingsManager
        val currentValue = settings.isUnderAge

        if (currentValue == isUnderAge) return
        settings.isUnderAge = isUnderAge

        if (isUnderAge) {
            WidgetUpdater.update(context)
            AgeGateHelper.update()
        }
    }
}
