/*
 * Reads the sale screen open count from SettingsManager and stores it plus one.
 */
package com.velmerel.view.premium.sale

import com.velmerel.managers.SettingsManager

internal fun counterIncrementTask() {
    SettingsManager.setSaleScreenOpenCount(SettingsManager.getSaleScreenOpenCount() + 1)
}
