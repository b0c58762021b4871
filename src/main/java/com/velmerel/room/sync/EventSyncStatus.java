/*
 * Names the three sync states an event can hold.
 */
package com.velmerel.room.sync;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum EventSyncStatus {
    Synced,
    Syncing,
    Pending;

    /**
     * Created once from values(), so every getEntries call returns the same list object.
     */
    private static final EnumEntries<EventSyncStatus> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<EventSyncStatus> getEntries() {
        return ENTRIES;
    }
}
