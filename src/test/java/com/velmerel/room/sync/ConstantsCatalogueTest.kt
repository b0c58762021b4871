/*
 * Plain JUnit checks, with no Android runtime, that fixed enums and constants keep their values:
 * the wire names of sync events, the order of event actions and sync statuses, remote config
 * strings, badge weights and Level's integer modes.
 */
package com.velmerel.room.sync

import app.config.RemoteConfigKey
import app.model.Level
import com.velmerel.badges.HomeBadgeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ConstantsCatalogueTest {
    @Test
    fun syncEventsSerializeToTheirWireNamesNotTheConstantNames() {
        // The serialized names differ from the constant names, and these strings are what goes
        // over the wire.
        assertEquals(
            listOf("favorite", "own", "read", "collection", "quote_collection", "share"),
            EventType.getEntries().map { it.serialized },
        )
        assertEquals(listOf(EventAction.Set, EventAction.Delete, EventAction.Update), EventAction.getEntries())
        assertEquals(listOf("Synced", "Syncing", "Pending"), EventSyncStatus.getEntries().map { it.name })
    }

    @Test
    fun remoteConfigKeysCarryTheirRemoteStrings() {
        assertEquals("practice_people_average", RemoteConfigKey.PracticeGlobalAverage.value)
        assertEquals("dormero_device_allowlist", RemoteConfigKey.DormeroDeviceAllowlist.value)
    }

    @Test
    fun homeBadgeWeightsFallWithDeclarationOrder() {
        // Weights fall by one with declaration order, from 3 down to 1.
        assertEquals(listOf(3, 2, 1), HomeBadgeType.getEntries().map { it.weight })
    }

    @Test
    fun levelModesArePlainInts() {
        assertEquals(1, Level.modeOne)
        assertEquals(2, Level.modeTwo)
        // ofValue(2) compares equal to modeTwo through equalsValue, while modes one and two do
        // not.
        assertTrue(Level.equalsValue(Level.ofValue(2), Level.modeTwo))
        assertFalse(Level.equalsValue(Level.modeOne, Level.modeTwo))
    }
}
