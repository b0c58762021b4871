/*
 * Records when each named A/B test first starts and later logs one analytics event for each
 * retention milestone reached since those starts. The milestones are 1, 3, 7, 15 and 30 days.
 * Start dates and already-fired milestones are stored as JSON string maps in shared preferences,
 * and loadMap and saveMap read and rewrite each map whole. A test must go through startTest before
 * fireRetentionEvents can report on it. fireRetentionEvents puts all tests on the same milestone
 * into one event and marks each test/day pair, so later calls skip that pair.
 */
package com.velmerel.managers

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import utils.DateUtils
import util.LogRegistry
import util.PreferenceStore

object AbTestManager {

    /**
     * The list is ascending, so lastOrNull in fireRetentionEvents picks the largest milestone
     * crossed.
     */
    private val RETENTION_DAYS = listOf(1, 3, 7, 15, 30)
    /**
     * Gives Gson the runtime type, so stored JSON decodes as Map<String, String> despite type
     * erasure.
     */
    private val MAP_TYPE: Type = TypeToken.getParameterized(Map::class.java, String::class.java, String::class.java).type

    private fun prefs(): SharedPreferences = PreferenceStore.sharedPreferences(ServiceLocator.context)

    private fun loadMap(key: String): Map<String, String> {
        // A missing key gives an empty map, so data that was never saved reads as no entries.
        val json = prefs().getString(key, null) ?: return emptyMap()
        return Gson().fromJson(json, MAP_TYPE)
    }

    private fun saveMap(key: String, map: Map<String, String>) {
        prefs().edit { putString(key, Gson().toJson(map)) }
    }

    fun startTest(abTestName: String) {
        val starts = loadMap("abtest_start_dates_com.velmerel.lk").toMutableMap()
        // Only the first start date is kept, so calling this again for the same test does not
        // reset its retention clock.
        if (starts.containsKey(abTestName)) return

        starts[abTestName] = DateUtils.now()
        saveMap("abtest_start_dates_com.velmerel.lk", starts)

        LogRegistry.trackers().forEach { tracker ->
            tracker.track(
                category = "AbTestRetention",
                message = "Start test date $abTestName -> ${starts[abTestName]}",
            )
        }
    }

    fun fireRetentionEvents() {
        val starts = loadMap("abtest_start_dates_com.velmerel.lk")
        if (starts.isEmpty()) return

        val now = DateUtils.now()
        val fired = loadMap("abtest_retention_fired_com.velmerel.lk").toMutableMap()

        // Group tests by the latest crossed retention day that has not been fired yet
        val daysOriginsMap = mutableMapOf<Int, MutableList<String>>()

        starts.forEach { (testName, startDate) ->
            val daysSince = DateUtils.daysSince(startDate)
            val crossedDays = RETENTION_DAYS.filter { it <= daysSince }
            // Example: daysSince 10 crosses 1, 3 and 7, so targetDay is 7. With daysSince 0
            // nothing is crossed and the test is skipped.
            val targetDay = crossedDays.lastOrNull() ?: return@forEach

            // Markers are keyed as "<test>|<day>". Only the latest crossed milestone is checked,
            // so a test first seen at day 10 never logs day 3.
            val firedKey = "$testName|$targetDay"
            if (fired[firedKey] != null) return@forEach

            daysOriginsMap.getOrPut(targetDay) { mutableListOf() }.add(testName)
        }

        if (daysOriginsMap.isEmpty()) return

        daysOriginsMap.forEach { (day, testNames) ->
            Analytics.logEventWithProperties(
                "Day $day After Test",
                mapOf(
                    "Test Origins" to testNames,
                )
            )

            // These marks are only held in memory until the single saveMap call after the loop.
            testNames.forEach { testName ->
                fired["$testName|$day"] = now
            }

            LogRegistry.trackers().forEach { tracker ->
                tracker.track(
                    category = "AbTestRetention",
                    message = "Day $day After Test -> $testNames",
                )
            }
        }

        saveMap("abtest_retention_fired_com.velmerel.lk", fired)
    }
}
