package com.velmerel.view.premium

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import billing.BillingStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import utils.IntentExtras

/** The paywall Activities opened by their intents: the stand-in's prices, an unpaid purchase, the exit rules, the premium path. */
@RunWith(AndroidJUnit4::class)
class PaywallActivitiesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun unpaid() = BillingStandIn.grantPremiumForTest(false)

    private inline fun <reified A : Activity> open(extras: Intent.() -> Unit = {}) = ActivityScenario.launchActivityForResult<A>(
        Intent(ApplicationProvider.getApplicationContext(), A::class.java).apply(extras)
    )

    @Test
    fun singlePlanPaywallShowsThePriceAndAPurchaseStaysUnpaid() {
        val scenario = open<PremiumActivity> { putExtra(IntentExtras.PREMIUM_SOURCE, "Followed Categories Screen") }
        compose.onNodeWithText("$29.99 a year").assertExists()
        compose.onNodeWithText("Start my premium").performClick()
        compose.onNodeWithText("The purchase was not completed").assertExists()
        scenario.onActivity { assertFalse(it.isFinishing) }
    }

    @Test
    fun singlePlanPaywallClosesWithPremiumAfterTheTestGrant() {
        BillingStandIn.grantPremiumForTest(true)
        val scenario = open<PremiumActivity> { putExtra(IntentExtras.PREMIUM_SOURCE, "Followed Categories Screen") }
        compose.onNodeWithText("Start my premium").performClick()
        compose.waitForIdle()
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
    }
}
