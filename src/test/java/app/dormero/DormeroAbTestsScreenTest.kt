/*
 * Drives the A/B-test override screen with a test registered directly in AbTestService, then
 * checks the status line, the stored preference and the override lookup.
 */
package app.dormero

import abtests.AbTestService
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.velmerel.managers.Analytics
import com.velmerel.managers.ServiceLocator
import com.velmerel.model.ABTestRemote
import com.velmerel.model.TestStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import util.PreferenceStore

/** The A/B-test override screen, shown from a host Activity: a tapped variant is stored as the override, Clear removes it. */
@RunWith(AndroidJUnit4::class)
class DormeroAbTestsScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun aTappedVariantIsStoredAsTheOverrideAndClearRemovesIt() {
        // An active test with three variants, whose buttons include C.
        AbTestService.tests += ABTestRemote("paywall_copy", TestStatus.active, variants = 3)
        AbTestService.assigned["paywall_copy"] = "A"
        try {
            rule.setContent { DormeroAbTestsScreen(onExit = {}) }
            rule.onNodeWithText("Status: active · Active: A").assertExists()
            rule.onNodeWithText("C").performClick()
            // The status still names the assigned A; the override only adds the marker.
            rule.onNodeWithText("Status: active · Active: A  (override)").assertExists()
            // The override is stored under pref_abtest_override_ followed by the test name.
            assertEquals("C", PreferenceStore.sharedPreferences(ServiceLocator.context).getString("pref_abtest_override_paywall_copy", null))
            rule.onNodeWithText("Clear").performClick()
            rule.onNodeWithText("Status: active · Active: A").assertExists()
            // Clear deletes the override, so Analytics finds none for the test.
            assertNull(Analytics.overrideVariant("paywall_copy"))
        } finally {
            // AbTestService.tests is shared state, and emptying it keeps the empty-list case below
            // valid.
            AbTestService.tests.clear()
        }
    }

    @Test
    fun noTestsShowsTheEmptyText() {
        rule.setContent { DormeroAbTestsScreen(onExit = {}) }
        // Relies on AbTestService.tests being empty when the screen composes.
        rule.onNodeWithText("No A/B tests found for this flavor.").assertExists()
    }
}
