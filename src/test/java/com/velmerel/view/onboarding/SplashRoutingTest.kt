/*
 * Checks where a launch with the onboarding already done is routed. Each launch builds
 * OnboardingSplashActivity through Robolectric and reads back the one or two intents it starts.
 * AppLanguage's stored value holds a date string here. The test writes past dates into it to set
 * how long ago the paywall last showed, and expects routing to reset it to today. The After hook
 * clears the premium grant so later tests start unpaid.
 */
package com.velmerel.view.onboarding

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import billing.BillingStandIn
import com.velmerel.managers.AppLanguage
import com.velmerel.view.premium.PremiumSaleActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import utils.DateUtils
import java.time.LocalDate

/** A launch with the onboarding done goes home, or to the sale paywall (with the store's prices) over the home once 3 days have passed. */
@RunWith(AndroidJUnit4::class)
class SplashRoutingTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * started holds the first intent of the latest launch and home the second; home is null when
     * only one activity was started.
     */
    private var started: Intent? = null
    private var home: Intent? = null

    @After
    fun unpaid() = BillingStandIn.grantPremiumForTest(false)

    private fun launch(): String? {
        // setup() runs the activity through create, start and resume, where the routing happens.
        val activity = Robolectric.buildActivity(OnboardingSplashActivity::class.java).setup().get()
        started = shadowOf(activity).nextStartedActivity
        home = shadowOf(activity).nextStartedActivity
        return started?.component?.className
    }

    @Test
    fun secondLaunchGoesHomeAndThePaywallComesEveryThreeDays() {
        AppLanguage.setOnboardingDone()
        assertEquals(QuotesHomeActivity::class.java.name, launch())
        // Going home also stamps today's date.
        assertEquals(DateUtils.today(), AppLanguage.storedLanguage())

        AppLanguage.storeLanguage(LocalDate.now().minusDays(2).toString())
        // Two days after the last stamp still goes home; the next step shows that three days is
        // where the paywall starts.
        assertEquals(QuotesHomeActivity::class.java.name, launch())

        AppLanguage.storeLanguage(LocalDate.now().minusDays(3).toString())
        assertEquals(PremiumSaleActivity::class.java.name, launch())
        // The home opens beneath the paywall, so that closing the paywall shows it.
        assertEquals(QuotesHomeActivity::class.java.name, home?.component?.className)
        assertEquals(DateUtils.today(), AppLanguage.storedLanguage())
        // The sale intent is relaunched to check the prices the paywall shows.
        ActivityScenario.launch<PremiumSaleActivity>(started!!).use {
            compose.onNodeWithText("Now only $29.99  $19.99 /year").assertExists()
        }

        BillingStandIn.grantPremiumForTest(true)
        AppLanguage.storeLanguage(LocalDate.now().minusDays(5).toString())
        // A premium user goes home even five days after the last stamp.
        assertEquals(QuotesHomeActivity::class.java.name, launch())
    }
}
