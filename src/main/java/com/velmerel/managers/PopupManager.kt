/*
 * Picks the next popup to show and remembers which popup ids have been shown, storing them in
 * shared preferences. Popups come from the remote datasource, or from the local one when the
 * remote list is empty. getNextPopup returns the first popup that is active, whose minimum version
 * the fixed app version meets, and whose id is not yet stored. It stores nothing itself, so
 * callers must call markPopupShown or the same popup comes back next time.
 */
package com.velmerel.managers

import popups.LocalPopupsDatasource
import popups.RemotePopupsDatasource
import android.content.Context
import android.content.SharedPreferences
import com.velmerel.model.Popup
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object PopupManager {
    private val preferences: SharedPreferences = util.PreferenceStore.sharedPreferences(context)

    /**
     * Compares dot-separated versions part by part as integers, and equal versions pass. Missing
     * or non-numeric parts count as 0, so "5.3.0" against "5.3" is true, while "5.3.0" against
     * "5.10" is false because 3 < 10.
     */
    private fun isVersionAtLeast(version: String, target: String): Boolean {
        val vParts = version.split(".")
        val tParts = target.split(".")
        for (i in 0 until maxOf(vParts.size, tParts.size)) {
            val v = vParts.getOrNull(i)?.toIntOrNull() ?: 0
            val t = tParts.getOrNull(i)?.toIntOrNull() ?: 0
            if (v > t) return true
            if (v < t) return false
        }
        return true
    }

    /**
     * Both dates must be ISO offset date-times or parse throws; each is taken in UTC, like now.
     * Both bounds are exclusive.
     */
    private fun isPopupActive(popup: Popup): Boolean {
        val startDate = OffsetDateTime.parse(popup.startDate, DateTimeFormatter.ISO_OFFSET_DATE_TIME).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime()
        val endDate = OffsetDateTime.parse(popup.endDate, DateTimeFormatter.ISO_OFFSET_DATE_TIME).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime()
        val now = LocalDateTime.now(ZoneOffset.UTC)
        return now.isAfter(startDate) && now.isBefore(endDate)
    }

    private val context: Context get() = ServiceLocator.context

    private fun getShownPopupIds(): Set<String> {
        return preferences.getStringSet("pref_shown_popups_idscom.hrd.lk", emptySet()) ?: emptySet()
    }

    private fun isPopupShown(popup: Popup): Boolean = getShownPopupIds().contains(popup.id)

    private fun saveShownPopupIds(ids: Set<String>) {
        val editor = preferences.edit()
        editor.putStringSet("pref_shown_popups_idscom.hrd.lk", ids)
        editor.apply()
    }

    fun getNextPopup(): Popup? {
        var remoteDatasource = ServiceLocator.services[RemotePopupsDatasource::class]?.value as RemotePopupsDatasource
        var remotePopups = remoteDatasource.getPopups()
        if (remotePopups.isEmpty()) {
            remotePopups = LocalPopupsDatasource(context).getPopups()
        }
        for (popup in remotePopups) {
            val isActive = isPopupActive(popup)
            val isMinVersion = isVersionAtLeast("5.3.0", popup.minAppVersion)
            val isShownPopup = isPopupShown(popup)
            if (isActive && isMinVersion && !isShownPopup) {
                return popup
            }
        }
        return null
    }

    fun markPopupShown(popup: Popup) {
        // The stored set is copied before adding, because the set returned by getStringSet must
        // not be modified in place; apply then writes the new set asynchronously.
        val ids = getShownPopupIds().toMutableSet()
        ids.add(popup.id)
        saveShownPopupIds(ids)
    }
}
