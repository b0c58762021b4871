/*
 * Names the three actions a sync event can carry, in the order Set, Delete, Update.
 */
package com.velmerel.room.sync;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum EventAction {
    Set,
    Delete,
    Update;

    /**
     * Cached once at class load from values(), so getEntries hands back this single list.
     */
    private static final EnumEntries<EventAction> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<EventAction> getEntries() {
        return ENTRIES;
    }
}
