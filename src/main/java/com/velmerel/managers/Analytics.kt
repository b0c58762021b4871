/*
 * A thin layer over AnalyticsBackend: every logging method forwards its name and properties
 * unchanged, some wrapping a single pair as a map. It also serves A/B testing. Tests and
 * assignments come from AbTestService, and each test's variant override is kept both in the shared
 * preferences and in a Compose state map.
 */
package com.velmerel.managers

import abtests.AbTestService
import analytics.AnalyticsBackend
import androidx.compose.runtime.mutableStateMapOf
import androidx.core.content.edit
import com.velmerel.model.AbTestVariantModel
import util.PreferenceStore

/** Second name the managers use for the analytics service. */
object Analytics {
    fun logEvent(name: String) = AnalyticsBackend.send(name)

    fun logEvent(event: String, params: Map<String, Any>) = AnalyticsBackend.send(event, params)

    fun trackThemeSaved(theme: com.velmerel.model.Theme) = AnalyticsBackend.send("Theme Editor - Theme saved", mapOf("Theme" to theme.name))

    /** The theme editor's leave-dialog events. */
    object Event {
        const val THEME_EDITOR = "Theme Editor"
        const val THEME_EDITOR_LEAVE_WITHOUT_SAVED = "Theme Editor - Leave without saving"
        const val KEEP_EDITING = "Theme Editor - Keep editing"
        const val THEME_EDITOR_LEAVE_DIALOG_SHOWN = "Theme Editor - Leave dialog shown"
        const val THEME_EDITOR_LEAVE_DIALOG_DISMISSED = "Theme Editor - Leave dialog dismissed"
    }

    fun logEventWithProperty(name: String, property: Pair<String, String?>) = AnalyticsBackend.send(name, mapOf(property))

    fun logEventWithProperties(name: String, properties: Map<String, Any>) = AnalyticsBackend.send(name, properties)

    fun log(name: String, property: Pair<String, String>) = AnalyticsBackend.send(name, mapOf(property))

    fun updateFavorites(actionCount: Int, totalFavorites: Int) =
        AnalyticsBackend.send("User Property", mapOf("Favorites Actions" to actionCount, "Favorites" to totalFavorites))

    // A/B tests: the service's tests and assignments, and a variant override per test kept on the device.
    private val overridePrefs get() = PreferenceStore.sharedPreferences(ServiceLocator.context)
    /**
     * Compose state, so readers of an override recompose after setOverride or clearOverride.
     */
    private val overrides = mutableStateMapOf<String, String?>()

    fun abTests(): List<AbTestVariantModel> = AbTestService.tests.map { AbTestVariantModel(it) }

    fun activeVariant(key: String): String? = AbTestService.assigned[key]

    /**
     * Reads the preference once and keeps it in overrides. getOrPut treats a stored null as
     * missing, so a test without an override is re-read from the preferences on each call.
     */
    fun overrideVariant(key: String): String? = overrides.getOrPut(key) { overridePrefs.getString("pref_abtest_override_$key", null) }

    /** The variant letters, "A" onwards, one per variant of the test. */
    fun variantsOf(test: AbTestVariantModel): List<String> = (0 until test.test.variants).map { ('A' + it).toString() }

    fun setOverride(key: String, variant: String) {
        // Writes the preference first and then the state map, keeping the two in step;
        // clearOverride does the same with a remove and a null.
        overridePrefs.edit { putString("pref_abtest_override_$key", variant) }
        overrides[key] = variant
    }

    fun clearOverride(key: String) {
        overridePrefs.edit { remove("pref_abtest_override_$key") }
        overrides[key] = null
    }
    fun trackEvent(name: String, property: Pair<String, Any?>) = AnalyticsBackend.send(name, mapOf(property))

    fun trackScreen(name: String, properties: Map<String, Any?>) = AnalyticsBackend.send(name, properties)
}
