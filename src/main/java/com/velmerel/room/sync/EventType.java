/*
 * Lists six kinds of sync event, each paired with a fixed lowercase string form that getSerialized
 * returns.
 */
package com.velmerel.room.sync;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum EventType {
    Favorite("favorite"),
    Own("own"),
    Read("read"),
    Collection("collection"),
    /**
     * The two-word constant maps to a snake_case string, unlike the single-word entries.
     */
    QuoteCollection("quote_collection"),
    Share("share");

    /**
     * Computed once from values() and shared by all getEntries calls.
     */
    private static final EnumEntries<EventType> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String serialized;

    EventType(String serialized) {
        this.serialized = serialized;
    }

    public static EnumEntries<EventType> getEntries() {
        return ENTRIES;
    }

    public final String getSerialized() {
        return this.serialized;
    }
}
