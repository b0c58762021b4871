/*
 * Enumerates three home badge kinds, each tied to a fixed integer weight that falls from 3 to 1 in
 * declaration order.
 */
package com.velmerel.badges;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum HomeBadgeType {
    Themes(3),
    Categories(2),
    Profile(1);

    /**
     * Built once from values() and shared by every getEntries call.
     */
    private static final EnumEntries<HomeBadgeType> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int weight;

    HomeBadgeType(int weight) {
        this.weight = weight;
    }

    public static EnumEntries<HomeBadgeType> getEntries() {
        return ENTRIES;
    }

    public final int getWeight() {
        return this.weight;
    }
}
